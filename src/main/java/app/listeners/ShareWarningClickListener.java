/*
 * Handles the buttons of the share warning dialog built by ShareClickListener, then sends the
 * current photo of the PreviewActivity the same way ShareClickListener does.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import java.util.List;

import media.MediaItem;
import kotlin.jvm.internal.Intrinsics;

public final class ShareWarningClickListener implements DialogInterface.OnClickListener {
    public final PreviewActivity activity;
    public final List mediaList;

    public ShareWarningClickListener(List mediaList, PreviewActivity activity) {
        this.mediaList = mediaList;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        List list = this.mediaList;
        PreviewActivity previewActivity = this.activity;
        int i2 = PreviewActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$mediaList");
        Intrinsics.checkNotNullParameter(previewActivity, "this$0");
        // Button code -2 first stores false for show_share_preview_info_exif_location_warning,
        // which makes ShareClickListener skip the dialog on later clicks, and then shares. Code -1
        // shares without touching preferences, and any other code does nothing.
        if (i != -2) {
            if (i == -1) {
                // The pager's current item indexes mediaList and must be in range; the uri is sent
                // as the stream extra of a SEND intent with the jpg MIME type inside a share_hint
                // chooser.
                Uri uri = ((MediaItem) list.get(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem())).uri;
                Intent intent = new Intent();
                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType(mimeTypeFromExtension);
                intent.setAction("android.intent.action.SEND");
                intent.setFlags(1);
                previewActivity.startActivity(Intent.createChooser(intent, previewActivity.getString(R.string.share_hint)));
                return;
            }
            return;
        }
        // The preference is stored before sharing, so the choice is kept even if starting the
        // chooser fails.
        AppState.getPrefs().edit().putBoolean("show_share_preview_info_exif_location_warning", false).apply();
        Uri uri2 = ((MediaItem) list.get(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem())).uri;
        Intent intent2 = new Intent();
        String mimeTypeFromExtension2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
        intent2.putExtra("android.intent.extra.STREAM", uri2);
        intent2.setType(mimeTypeFromExtension2);
        intent2.setAction("android.intent.action.SEND");
        intent2.setFlags(1);
        previewActivity.startActivity(Intent.createChooser(intent2, previewActivity.getString(R.string.share_hint)));
    }
}
