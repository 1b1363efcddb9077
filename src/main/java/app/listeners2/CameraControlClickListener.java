/*
 * Holds click handlers for camera and project screens, each picked by the kind given at
 * construction. Kind 0 toggles a CameraFragment's torch, updates the flash icon to match and
 * closes the photo settings panel. Kind 1 swaps the company label and its edit button for an
 * enabled company input field and its reset button, all looked up in the fragment's container. Any
 * other kind reads the project input of a ProjectManagerFragment. Every branch casts the owner to
 * its own type, and a missing view field raises UninitializedPropertyAccessException.
 */
package app.listeners2;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CameraControlClickListener implements View.OnClickListener {
	
	public final Object owner;
	public final int kind;
	
	public CameraControlClickListener(Fragment fragment, int kind) {
		this.kind = kind;
		this.owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		switch (kind) {

			case 0:
				CameraFragment f0 = (CameraFragment) owner;
				// FLASH BUTTON
				
				Intrinsics.checkNotNullParameter(f0, "this$0");
                // Without a bound camera the torch logic is skipped and only the settings panel is
                // handled.
                if (f0.camera != null) {
                    // z is the torch state to request; it starts false, so a missing or unknown
                    // torch state turns the torch off.
                    boolean z = false;
                    Camera camera = f0.camera;
                    if (camera != null) {
                        CameraInfo cameraInfo = camera.getCameraInfo();
                        if (cameraInfo != null) {
                            LiveData<Integer> torchState = cameraInfo.getTorchState();
                            if (torchState != null) {
                                Integer value = torchState.getValue();
                                // CameraX reports TorchState.OFF as 0, so a torch that is off
                                // gives z true and is switched on, and any other state switches it
                                // off.
                                if (value != null && value.intValue() == 0) {
                                    z = true; //torch is disabled
                                }
                            }
                        }
                    }
					Log.e("SurveyCam", String.valueOf(z));
					Camera camera22 = f0.camera;
					if (camera22 != null) {
						CameraControl cameraControl = camera22.getCameraControl();
						if (cameraControl != null) {
							// enableTorch works asynchronously; its returned future is not
							// checked, so the icon below follows the requested state, not the
							// confirmed one.
							cameraControl.enableTorch(z);
						}
					}
					View view = f0.controls;
                    if (view != null) {
                        ((ImageButton) view.findViewById(R.id.camera_flash_button)).setImageResource(z ? R.drawable.ic_bulb_on : R.drawable.ic_bulb_off);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("controls");
                        throw null;
                    }
                }
                // This runs whether or not a camera exists, so an unset controls view throws even
                // when the torch was skipped.
                View view2 = f0.controls;
				if (view2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("controls");
					throw null;
				}
				LinearLayout layout1 = (LinearLayout) view2.findViewById(R.id.photo_settings_layout);
				// 0 is View.VISIBLE; an already hidden panel is left alone.
				if (layout1.getVisibility() == 0) {
					f0.hidePhotoSettings();
				}
				break;

			case 1:
				CameraFragment f1 = (CameraFragment) owner;
				Intrinsics.checkNotNullParameter(f1, "this$0");

				ViewGroup view3 = f1.container;
				// The steps below switch the company area into edit mode: hide the label and edit
				// button, then show the input and its reset button.
				if (view3 != null) {
					((TextView) view3.findViewById(R.id.interface_company_text)).setVisibility(View.GONE);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("container");
					throw null;
				}
				ViewGroup view4 = f1.container;
				if (view4 != null) {
					((ImageButton) view4.findViewById(R.id.interface_edit_company_btn)).setVisibility(View.GONE);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("container");
					throw null;
				}
				ViewGroup view6 = f1.container;
				if (view6 != null) {
					((EditText) view6.findViewById(R.id.interface_company_insert)).setVisibility(View.VISIBLE);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("container");
					throw null;
				}
				ViewGroup view8 = f1.container;
				if (view8 != null) {
					// Visibility and enabled state are independent, so the input is enabled
					// explicitly to accept typing.
					view8.findViewById(R.id.interface_company_insert).setEnabled(true);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("container");
					throw null;
				}
				ViewGroup view9 = f1.container;
				if (view9 != null) {
					((ImageButton) view9.findViewById(R.id.interface_companyInsert_reset_btn)).setVisibility(View.VISIBLE);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("container");
					throw null;
				}
				break;



			default:
				ProjectManagerFragment f6 = (ProjectManagerFragment) owner;

				Intrinsics.checkNotNullParameter(f6, "this$0");
				// requireView throws IllegalStateException when the fragment has no view, and
				// checkNotNull throws if the id is not found.
				EditText project_insert2 = (EditText) f6.requireView().findViewById(R.id.project_manager_project_insert);
				Intrinsics.checkNotNull(project_insert2);
				Intrinsics.areEqual(project_insert2.getText().toString(), "");
				break;
		}
		
	}
	
}
