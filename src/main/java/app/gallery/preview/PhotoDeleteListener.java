/*
 * Deletes one photo after the user confirms, then removes it from the shared list, notifies the
 * pager adapter, and either updates the file-name label or closes the activity when nothing is
 * left. Deletion also removes the watermarked copy through AppState. Any throwable, including the
 * checked Exception raised when a legacy delete fails, leaves onClick unchecked via sneakyThrow.
 */
package app.gallery.preview;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import java.io.File;
import java.util.List;

import ui.MediaItem;
import ui.PhotoAdapter;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoDeleteListener implements DialogInterface.OnClickListener {
    public final PreviewActivity activity;
    public final Uri imageUri;
    public final String imageName;
    public final List mediaList;
    public final PhotoAdapter adapter;

    public PhotoDeleteListener(PreviewActivity activity, Uri imageUri, String imageName, List mediaList, PhotoAdapter adapter) {
        this.activity = activity;
        this.imageUri = imageUri;
        this.imageName = imageName;
        this.mediaList = mediaList;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            PreviewActivity activity = this.activity;
            Uri imageUri = this.imageUri;
            String imageName = this.imageName;
            List mediaList = this.mediaList;
            PhotoAdapter adapter = this.adapter;

            int index;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(imageUri, "$imageUri");
            Intrinsics.checkNotNullParameter(imageName, "$imageName");
            Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
            Intrinsics.checkNotNullParameter(adapter, "$adapter");
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 29 the photo goes only through the content resolver. Older versions also
            // delete the file under AppState.folderPath and rescan it.
            if (sdkInt >= 29) {
                activity.getContentResolver().delete(imageUri, null, null);
                // Passing true here performs the watermarked copy's removal, unlike the false call
                // used in DeleteClickListener to choose the dialog text.
                AppState.scope.deleteWatermarkedImage(activity, imageName, true);
                // Removes the item at the pager's current position, which is expected to be the
                // photo captured when the dialog opened; the position is read again for the notify
                // call, e.g. list of 3 at position 1 removes index 1 and notifies at 1.
                mediaList.remove(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem());
                index = ((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem();
                // notify the adapter's observers at the current position
                adapter.notifyItemRangeRemoved(index, 1);
                Log.d("mylog", "path is now: " + imageUri.getPath());
            } else {
                // If this file does not exist nothing is deleted and the list is left as is, but
                // the label logic below still runs.
                File file = new File(AppState.folderPath + "/" + imageName);
                if (file.exists()) {
                    try {
                        AppState.scope.deleteWatermarkedImage(activity, imageName, true);
                        activity.getContentResolver().delete(imageUri, null, null);
                        file.delete();
                        mediaList.remove(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem());
                        index = ((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem();
                        adapter.notifyItemRangeRemoved(index, 1);
                    } catch (Exception e) {
                        // Any failure in the block is replaced by an Exception whose message is
                        // only the file's absolute path.
                        throw new Exception(file.getAbsolutePath());
                    }

                    // The rescan runs only after the block above completed without throwing.
                    MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
                }
            }

            // When the list is now empty there is no photo to show, so the activity finishes.
            if (!mediaList.isEmpty() && mediaList.size() != 0) {
                // After removing the last item the pager position can equal the new size, e.g.
                // size 2 at position 1 becomes size 1, and then the label is not updated.
                if (((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem() < mediaList.size()) {
                    TextView fileNameView = (TextView)activity.findCachedView(R.id.gallery_file_name);
                    MediaItem item = (MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem());
                    fileNameView.setText(item.name);
                }
            } else {
                activity.finish();
            }
        } catch (Throwable thrown) {
            // sneakyThrow is declared to return RuntimeException so this throw statement compiles,
            // but it always throws before returning.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and T is inferred as RuntimeException at the call
        // site, so the original throwable propagates unwrapped.
        throw (T) thrown;
    }
}
