/*
 * Opens the confirmation dialog for deleting the photo currently shown in a PreviewActivity's
 * ViewPager2. It takes the MediaItem at the pager's current position from the shared mediaList and
 * picks the dialog text from the boolean result of AppState.Companion.handleCopy. It then hands
 * the item's uri and name, the list and the PhotoAdapter to a DeletePhotoClickListener, which does
 * the removal when the user confirms.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import java.util.List;

import media.MediaItem;
import media.PhotoAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public final PhotoAdapter adapter;
    /**
     * Shared with PreviewActivity and the adapter; the pager's current item is used as an index
     * into it, so the list must stay in step with the pages shown.
     */
    public final List mediaList;

    public DeleteClickListener(List mediaList, PreviewActivity previewActivity, PhotoAdapter photoAdapter) {
        this.mediaList = mediaList;
        this.activity = previewActivity;
        this.adapter = photoAdapter;
    }

    @Override
    public final void onClick(View view) {
        List list = this.mediaList;
        PreviewActivity previewActivity = this.activity;
        PhotoAdapter photoAdapter = this.adapter;
        int i = PreviewActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$mediaList");
        Intrinsics.checkNotNullParameter(previewActivity, "this$0");
        Intrinsics.checkNotNullParameter(photoAdapter, "$adapter");
        // An empty list means nothing is on screen, so the click does nothing; otherwise the
        // current item must be below the list size or get throws IndexOutOfBoundsException.
        if (!list.isEmpty()) {
            String str = ((MediaItem) list.get(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem())).name;
            Uri uri = ((MediaItem) list.get(((ViewPager2) previewActivity._$_findCachedViewById(R.id.photo_view_pager)).getCurrentItem())).uri;
            String postfixOfCopyFile;
            String string;
            // handleCopy is called with false here and with true in DeletePhotoClickListener. A
            // true result switches the message to delete_photo_and_copy and the confirm label to
            // delete_both; otherwise delete_photo and delete_btn are used.
            if (AppState.Companion.handleCopy(previewActivity, str, false)) {
                postfixOfCopyFile = previewActivity.getResources().getString(R.string.delete_photo_and_copy);
                Intrinsics.checkNotNullExpressionValue(postfixOfCopyFile, "this.resources.getString\u2026ng.delete_photo_and_copy)");
                string = previewActivity.getResources().getString(R.string.delete_both);
                Intrinsics.checkNotNullExpressionValue(string, "this.resources.getString(R.string.delete_both)");
            } else {
                postfixOfCopyFile = previewActivity.getResources().getString(R.string.delete_photo);
                Intrinsics.checkNotNullExpressionValue(postfixOfCopyFile, "this.resources.getString(R.string.delete_photo)");
                string = previewActivity.getResources().getString(R.string.delete_btn);
                Intrinsics.checkNotNullExpressionValue(string, "this.resources.getString(R.string.delete_btn)");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(previewActivity, R.style.AlertDialog);
            String title = previewActivity.getString(R.string.delete_title);
            // The title, the chosen message, the warning icon, the confirm label with its
            // DeletePhotoClickListener, and the no label with a null listener are written straight
            // into the builder's AlertParams.
            AlertController.AlertParams params = builder.a;
            params.e = title;
            params.g = postfixOfCopyFile;
            params.c = R.drawable.ic_warning;
            DeletePhotoClickListener deletePhotoClickListener = new DeletePhotoClickListener(previewActivity, uri, str, list, photoAdapter);
            params.h = string;
            params.i = deletePhotoClickListener;
            String negativeText = previewActivity.getResources().getString(R.string.no);
            AlertController.AlertParams params2 = builder.a;
            params2.j = negativeText;
            params2.k = null;
            Dialog a = builder.a();
            // Window flag 8 is set before show() and cleared right after it, and the decor view's
            // system UI visibility is set to 4871 before show(); a null window skips these steps
            // without failing.
            Window window = a.getWindow();
            if (window != null) {
                window.setFlags(8, 8);
            }
            Window window2 = a.getWindow();
            View decorView = window2 != null ? window2.getDecorView() : null;
            if (decorView != null) {
                decorView.setSystemUiVisibility(4871);
            }
            a.show();
            Window window3 = a.getWindow();
            if (window3 != null) {
                window3.clearFlags(8);
            }
        }
    }
}
