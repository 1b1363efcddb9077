/*
 * Handles the two buttons of the EXIF location notice that appears before sharing a photo. Both
 * buttons share the photo currently shown in the pager through a chooser with a JPEG SEND intent;
 * the negative button first stores a preference so ShareClickListener skips the notice next time.
 */
package app.gallery.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import java.util.List;

import ui.MediaItem;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class ExifShareListener implements DialogInterface.OnClickListener {
    public final List mediaList;
    public final PreviewActivity activity;

    public ExifShareListener(List mediaList, PreviewActivity activity) {
        this.mediaList = mediaList;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List mediaList = this.mediaList;
        PreviewActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Uri imageUri;
        Intent intentShare;
        // which is the platform's dialog button code; any value other than the two handled falls
        // through and does nothing.
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE, wired to "not show again" in
            // ShareClickListener, so the warning flag is set to false before sharing.
            case -2:
                AppState.preferences.edit().putBoolean("show_share_preview_info_exif_location_warning", false).apply();
                // The pager position is read when the button is pressed, so it must still be a
                // valid index into mediaList.
                imageUri = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).uri;
                intentShare = new Intent();
                // The MIME type comes from the "jpg" extension, not from the item itself, so every
                // share is typed as JPEG.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                intentShare.putExtra("android.intent.extra.STREAM", imageUri);
                intentShare.setType(mimeType);
                intentShare.setAction("android.intent.action.SEND");
                intentShare.setFlags(1);
                activity.startActivity(Intent.createChooser(intentShare, activity.getString(R.string.share_hint)));
                break;
            // -1 is DialogInterface.BUTTON_POSITIVE; it shares the same way without touching
            // preferences.
            case -1:
                imageUri = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).uri;
                intentShare = new Intent();
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                intentShare.putExtra("android.intent.extra.STREAM", imageUri);
                intentShare.setType(mimeType);
                intentShare.setAction("android.intent.action.SEND");
                intentShare.setFlags(1);
                activity.startActivity(Intent.createChooser(intentShare, activity.getString(R.string.share_hint)));
        }

    }
}
