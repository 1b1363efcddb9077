/*
 * Handles the answer to a dialog shown over the camera, and only the positive button acts. It
 * makes the gallery button visible with the fragment's fade-in animation, then resets the camera
 * state and shows the preview again. Any other button leaves everything as it is.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import i4.f_2;

public final class GalleryDialogListener implements DialogInterface.OnClickListener {

    public final CameraFragment fragment;

    public GalleryDialogListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CameraFragment fragment = this.fragment;
        f_2.g(fragment, "this$0");
        if (i == DialogInterface.BUTTON_POSITIVE) {
            // The gallery button is made visible before its fade-in starts, so the animation plays
            // on a shown view.
            View view = fragment.controls;
            if (view == null) {
                f_2.s("controls");
                throw null;
            }
            ImageButton imageButton = view.findViewById(R.id.camera_gallery_button);
            imageButton.setVisibility(View.VISIBLE);

            view = fragment.controls;
            if (view == null) {
                f_2.s("controls");
                throw null;
            }
            imageButton = view.findViewById(R.id.camera_gallery_button);
            imageButton.startAnimation(fragment.getFadeInAnim());

            fragment.resetCameraState();
            fragment.showCameraPreview();

        }
    }

}
