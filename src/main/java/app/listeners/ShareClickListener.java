/*
 * Shares the photo at the pager's current position in a PreviewActivity through a system chooser.
 * On API 29 and up, while show_share_preview_info_exif_location_warning is true (the default), the
 * user first goes through a warning dialog.
 */
package app.listeners;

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

import media.MediaItem;
import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public final List mediaList;

    public ShareClickListener(PreviewActivity activity, List mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    @Override
    public final void onClick(View view) {
        PreviewActivity previewActivity = this.activity;
        List list = this.mediaList;
        int i = PreviewActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(previewActivity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$mediaList");
        // When the warning applies, the click only shows the dialog and returns; sharing then
        // happens in ShareWarningClickListener, which is attached to both buttons. Below API 29
        // the warning is never shown.
        if (AppState.getPrefs().getBoolean("show_share_preview_info_exif_location_warning", true) && Build.VERSION.SDK_INT >= 29) {
            AppState.getPrefs().edit().putBoolean("show_share_preview_info_exif_location_warning_242345", false).apply();
            ShareWarningClickListener shareWarningClickListener = new ShareWarningClickListener(list, previewActivity);
            new AlertDialog.Builder(previewActivity, R.style.AlertDialog).setTitle(R.string.important_information).setMessage(R.string.exif_location_removed_when_shared).setPositiveButton(R.string.positive_btn, shareWarningClickListener).setNegativeButton(R.string.not_show_again, shareWarningClickListener).setCancelable(true).create().show();
            return;
        }
        // The current item must be a valid index into mediaList. The item's uri goes out as the
        // stream extra of a SEND intent whose MIME type is looked up for the jpg extension,
        // wrapped in a chooser titled share_hint.
        Uri uri = ((MediaItem) list.get(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem())).uri;
        Intent intent = new Intent();
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType(mimeTypeFromExtension);
        intent.setAction("android.intent.action.SEND");
        intent.setFlags(1);
        previewActivity.startActivity(Intent.createChooser(intent, previewActivity.getString(R.string.share_hint)));
    }
}
