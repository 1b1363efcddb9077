/*
 * Handles the share button in the preview screen. When the EXIF location notice preference is true
 * or absent and the device runs API 29 or later, it shows the notice and leaves the share to
 * ExifShareListener; otherwise it shares the current pager item at once through a chooser with a
 * JPEG SEND intent.
 */
package app.gallery.preview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import java.util.List;

import ui.MediaItem;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public final List mediaList;

    public ShareClickListener(PreviewActivity activity, List mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    @Override
    public final void onClick(View it) {
        PreviewActivity activity = this.activity;
        List mediaList = this.mediaList;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
        // The preference defaults to true, so on API 29 and later the notice shows until
        // ExifShareListener's negative button stores false.
        if (AppState.preferences.getBoolean("show_share_preview_info_exif_location_warning", true) && Build.VERSION.SDK_INT >= 29) {
            AppState.preferences.edit().putBoolean("show_share_preview_info_exif_location_warning_242345", false).apply();
            // One listener serves both buttons; it tells them apart by the which argument, and
            // cancelling the dialog shares nothing.
            ExifShareListener exifListener = new ExifShareListener(mediaList, activity);
            (new AlertDialog.Builder(activity, R.style.AlertDialog)).setTitle(R.string.important_information).setMessage(R.string.exif_location_removed_when_shared).setPositiveButton(R.string.positive_btn, exifListener).setNegativeButton(R.string.not_show_again, exifListener).setCancelable(true).create().show();
        } else {
            // The pager position must be a valid index into mediaList, otherwise get throws.
            Uri imageUri = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).uri;
            Intent intentShare = new Intent();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
            intentShare.putExtra("android.intent.extra.STREAM", imageUri);
            intentShare.setType(mimeType);
            intentShare.setAction("android.intent.action.SEND");
            intentShare.setFlags(1);
            // The chooser is titled with share_hint and wraps the intent, so the user picks the
            // target app each time.
            activity.startActivity(Intent.createChooser(intentShare, activity.getString(R.string.share_hint)));
        }

    }
}
