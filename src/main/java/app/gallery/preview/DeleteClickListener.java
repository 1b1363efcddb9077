package app.gallery.preview;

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

import ui.MediaItem;
import ui.PhotoAdapter;

/**
 * Delete button. It asks for confirmation with text that depends on whether a watermarked copy
 * exists, and leaves the deletion to PhotoDeleteListener.
 */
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
        int flag = PreviewActivity.defaultFlag;

        v0.d_2.h(mediaList, "$mediaList");
        v0.d_2.h(activity, "this$0");
        v0.d_2.h(adapter, "$adapter");
        // With no photos the click does nothing, which also keeps the index lookups below in
        // range.
        if (!mediaList.isEmpty()) {
            String imageName = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).name;
            Uri imageUri = ((MediaItem)mediaList.get(((ViewPager2)activity.findCachedView(R.id.photo_view_pager)).getCurrentItem())).uri;
            String deleteMessage;
            String deleteBtn;
            // Called with false only to pick the wording. The true call inside PhotoDeleteListener
            // is the one that removes the copy.
            if (AppState.scope.deleteWatermarkedImage(activity, imageName, false)) {
                deleteMessage = activity.getResources().getString(R.string.delete_photo_and_copy);
                v0.d_2.f(deleteMessage, "this.resources.getString…ng.delete_photo_and_copy)");
                deleteBtn = activity.getResources().getString(R.string.delete_both);
                v0.d_2.f(deleteBtn, "this.resources.getString(R.string.delete_both)");
            } else {
                deleteMessage = activity.getResources().getString(R.string.delete_photo);
                v0.d_2.f(deleteMessage, "this.resources.getString(R.string.delete_photo)");
                deleteBtn = activity.getResources().getString(R.string.delete_btn);
                v0.d_2.f(deleteBtn, "this.resources.getString(R.string.delete_btn)");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
            String title = activity.getString(R.string.confirm);
            AlertController.AlertParams params = builder.P;
            params.e = title;
            params.g = deleteMessage;
            params.c = R.drawable.ic_warning;
            PhotoDeleteListener deleteListener = new PhotoDeleteListener(activity, imageUri, imageName, mediaList, adapter);
            params.h = deleteBtn;
            params.i = deleteListener;
            String noText = activity.getResources().getString(R.string.no);
            params = builder.P;
            params.j = noText;
            // A null listener means "no" just dismisses the dialog.
            params.k = null;
            Dialog dlgDelete = builder.a();
            // show the dialog unfocusable first so the immersive system UI flags stay in effect
            Window window = dlgDelete.getWindow();
            if (window != null) {
                // 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE. It has to be set before
                // show() and cleared after it, so the dialog becomes touchable again.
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
                // A bit mask of View.SYSTEM_UI_FLAG_* values applied to the dialog's decor before
                // it is shown.
                decorView.setSystemUiVisibility(4871);
            }

            dlgDelete.show();
            window = dlgDelete.getWindow();
            if (window != null) {
                window.clearFlags(8);
            }
        }

    }
}
