/*
 * Handles a tap on delete in the preview screen by asking the user to confirm deletion of the
 * photo shown in the ViewPager2. It reads the current item's name and URI, asks AppState whether a
 * watermarked copy is involved to pick the dialog text and button label, and hands the actual
 * deletion to a PhotoDeleteListener bound to the positive button. The dialog's window flags and
 * decor view system UI flags are set before show, and focusability is restored afterwards.
 */
package app.gallery.preview;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;

import java.util.List;

import ui.MediaItem;
import ui.PhotoAdapter;

import core.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteClickListener implements View.OnClickListener {
    public final List mediaList;
    public final PreviewActivity activity;
    public final PhotoAdapter adapter;

    public DeleteClickListener(List mediaList, PreviewActivity activity, PhotoAdapter adapter) {
        this.mediaList = mediaList;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        List mediaList = this.mediaList;
        PreviewActivity activity = this.activity;
        PhotoAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(mediaList, "$mediaList");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        // An empty list makes the tap do nothing; otherwise the pager's current position must be a
        // valid index into mediaList or get throws.
        if (!mediaList.isEmpty()) {
            // Name and URI are captured when the tap happens, so the dialog acts on the photo
            // shown at that moment.
            String imageName = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).name;
            Uri imageUri = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).uri;
            String deleteMessage;
            String deleteBtn;
            // The boolean result picks the wording: true gives delete_photo_and_copy with the
            // delete_both button, false gives delete_photo with delete_btn; here the third
            // argument is false, while PhotoDeleteListener calls it with true.
            if (AppState.scope.deleteWatermarkedImage(activity, imageName, false)) {
                deleteMessage = activity.getResources().getString(R.string.delete_photo_and_copy);
                Intrinsics.checkNotNullExpressionValue(deleteMessage, "this.resources.getString…ng.delete_photo_and_copy)");
                deleteBtn = activity.getResources().getString(R.string.delete_both);
                Intrinsics.checkNotNullExpressionValue(deleteBtn, "this.resources.getString(R.string.delete_both)");
            } else {
                deleteMessage = activity.getResources().getString(R.string.delete_photo);
                Intrinsics.checkNotNullExpressionValue(deleteMessage, "this.resources.getString(R.string.delete_photo)");
                deleteBtn = activity.getResources().getString(R.string.delete_btn);
                Intrinsics.checkNotNullExpressionValue(deleteBtn, "this.resources.getString(R.string.delete_btn)");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            String title = activity.getString(R.string.confirm);
            builder.setTitle(title);
            builder.setMessage(deleteMessage);
            builder.setIcon(R.drawable.ic_warning);
            // The listener gets the same list and adapter so it can remove the item and notify the
            // pager after deleting.
            PhotoDeleteListener deleteListener = new PhotoDeleteListener(activity, imageUri, imageName, mediaList, adapter);
            builder.setPositiveButton(deleteBtn, deleteListener);
            String noText = activity.getResources().getString(R.string.no);
            // A null listener makes the negative button only dismiss the dialog.
            builder.setNegativeButton(noText, null);
            Dialog dlgDelete = builder.create();
            // show the dialog unfocusable first so the immersive system UI flags stay in effect
            Window window = dlgDelete.getWindow();
            if (window != null) {
                window.setFlags(8, 8);
            }

            window = dlgDelete.getWindow();
            View decorView;
            if (window != null) {
                decorView = window.getDecorView();
            } else {
                decorView = null;
            }

            if (decorView != null) {
                // The decor view is changed before show so the flags are in place when the dialog
                // window appears.
                decorView.setSystemUiVisibility(4871);
            }

            dlgDelete.show();
            window = dlgDelete.getWindow();
            if (window != null) {
                // Clearing the flag after show lets the dialog take input again.
                window.clearFlags(8);
            }
        }

    }
}
