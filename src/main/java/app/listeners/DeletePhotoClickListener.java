/*
 * Deletes the confirmed photo and updates the PreviewActivity that shows it. On API level 29 and
 * up the image is removed through the ContentResolver by its uri. Below that, the file under
 * AppState.photoDirectory is deleted as well and the media scanner is given its path. In each case
 * that deletes something, the item at the pager's current position is removed from mediaList and
 * the adapter is notified. Then the file-name label is refreshed, or the activity finishes when no
 * photos remain.
 */
package app.listeners;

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

import media.MediaItem;
import media.PhotoAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class DeletePhotoClickListener implements DialogInterface.OnClickListener {
    public final PreviewActivity activity;
    public final PhotoAdapter adapter;
    public final Uri imageUri;
    public final String imageName;
    public final List mediaList;

    public DeletePhotoClickListener(PreviewActivity activity, Uri imageUri, String imageName, List mediaList, PhotoAdapter adapter) {
        this.activity = activity;
        this.imageUri = imageUri;
        this.imageName = imageName;
        this.mediaList = mediaList;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            PreviewActivity previewActivity = this.activity;
            Uri uri = this.imageUri;
            String str = this.imageName;
            List list = this.mediaList;
            PhotoAdapter photoAdapter = this.adapter;
            int i2 = PreviewActivity.INITIAL_INDEX;
            Intrinsics.checkNotNullParameter(previewActivity, "this$0");
            Intrinsics.checkNotNullParameter(uri, "$imageUri");
            Intrinsics.checkNotNullParameter(str, "$imageName");
            Intrinsics.checkNotNullParameter(list, "$mediaList");
            Intrinsics.checkNotNullParameter(photoAdapter, "$adapter");
            // On API 29 and up handleCopy runs after the ContentResolver delete; on older versions
            // it runs first. list.remove gets an int, so it removes by position, not by value.
            if (Build.VERSION.SDK_INT >= 29) {
                previewActivity.getContentResolver().delete(uri, null, null);
                AppState.Companion.handleCopy(previewActivity, str, true);
                list.remove(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem());
                photoAdapter.a.e(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem(), 1);
                Log.d("mylog", "path is now: " + uri.getPath());
            } else {
                File file = new File(AppState.photoDirectory + "/" + str);
                // If no file exists at photoDirectory/imageName, nothing is deleted, the list is
                // left as it is and the code goes straight to the label update.
                if (file.exists()) {
                    try {
                        AppState.Companion.handleCopy(previewActivity, str, true);
                        previewActivity.getContentResolver().delete(uri, null, null);
                        file.delete();
                        list.remove(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem());
                        photoAdapter.a.e(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem(), 1);
                    } catch (Exception unused) {
                        // Any failure in the delete steps is rethrown as a checked Exception whose
                        // message is the file's absolute path. The outer catch passes it on
                        // through sneakyThrow, because onClick cannot declare checked exceptions.
                        throw new Exception(file.getAbsolutePath());
                    }
                    // Scanning the deleted path lets the media store catch up with the file
                    // removed above.
                    MediaScannerConnection.scanFile(previewActivity, new String[]{file.getPath()}, null, null);
                }
            }
            // Example: with three photos and the last one deleted, the list has two items, and the
            // label is updated only if the pager's current item is now below 2; otherwise it is
            // left as it was. Deleting the only photo empties the list and finishes the activity.
            if (!list.isEmpty()) {
                if (list.size() != 0) {
                    if (((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem() < list.size()) {
                        ((TextView) previewActivity._$_findCachedViewById(R.id.gallery_file_name)).setText(((MediaItem) list.get(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem())).name);
                        return;
                    }
                    return;
                }
            }
            previewActivity.finish();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
