/*
 * Handles two CameraFragment buttons by mode. Mode 0 first closes an open photo settings panel. It
 * then asks AppState.scope for the saved images using the fragment's context, and either starts
 * PreviewActivity or shows a folder-is-empty toast through the same settings object. Any other
 * mode puts the company label into edit mode by changing only the visibility and enabled state of
 * views found in container. container is fetched afresh before each step and throws if it is
 * unset.
 */
package app.cam.tutorial;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppSettings;
import app.gallery.preview.AppState;

import com.dratara.survey.cam.PreviewActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

/**
 * Click listeners of {@code CameraFragment}: mode 0 opens the preview of saved files,
 * any other mode switches the company label into edit mode.
 */
public final class PreviewCompanyClickListener implements View.OnClickListener {
    public final int mode;

    public final CameraFragment cameraFragment;

    public PreviewCompanyClickListener(CameraFragment cameraFragment, int mode) {
        this.mode = mode;
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CameraFragment cameraFragment = this.cameraFragment;
                int captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                // Hides the photo settings panel
                if (((LinearLayout) cameraFragment.controls.findViewById(R.id.photo_settings_layout)).getVisibility() == View.VISIBLE) {
                    // Called before the image check, so the panel closes even when the folder is
                    // empty.
                    cameraFragment.resetPhotoSettingsButton();
                }
                // Opens the preview only when there are saved images
                AppSettings settings = AppState.scope;
                // requireContext throws IllegalStateException when the fragment is detached.
                Context context = cameraFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Example: an empty list shows folder_is_empty and starts nothing; one or more
                // saved images start PreviewActivity.
                if (!(settings.loadSavedImages(context).isEmpty())) {
                    cameraFragment.startActivity(new Intent(cameraFragment.requireContext(), PreviewActivity.class));
                } else {
                    // The toast goes through the same AppSettings object that loaded the images,
                    // with LENGTH_SHORT as its duration.
                    settings.showToast(
                            cameraFragment.requireContext(),
                            cameraFragment.requireContext().getResources().getString(R.string.folder_is_empty),
                            Toast.LENGTH_SHORT);
                }

                return;
            default:
                cameraFragment = this.cameraFragment;
                captureDelay = CameraFragment.CAPTURE_DELAY;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                // The label becomes editable in five steps: hide the label, hide its edit button,
                // show the insert field, enable it, then show its reset button.
                ViewGroup viewGroup = cameraFragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ((TextView) viewGroup.findViewById(R.id.interface_company_text)).setVisibility(View.GONE);

                // container is read again before each lookup, and each read throws
                // UninitializedPropertyAccessException if it is null.
                viewGroup = cameraFragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ((ImageButton) viewGroup.findViewById(R.id.interface_edit_company_btn)).setVisibility(View.GONE);

                viewGroup = cameraFragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ((EditText) viewGroup.findViewById(R.id.interface_company_insert)).setVisibility
                        (View.VISIBLE);
                viewGroup = cameraFragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // Enabling is separate from showing; a field that is visible but disabled would
                // not take typing.
                viewGroup.findViewById(R.id.interface_company_insert).setEnabled(true);

                viewGroup = cameraFragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ((ImageButton) viewGroup.findViewById(R.id.interface_companyInsert_reset_btn)).setVisibility(View.VISIBLE);
                return;
        }
    }
}
