/*
 * Commits the company name typed on the camera screen when its input field loses focus. The text
 * is first written to the fragment's SharedPreferences under "companyName". If the text is not
 * empty, the screen switches from edit mode to display mode. The text is copied into a label, the
 * input and its reset button are hidden and the input is disabled, and then the label and an edit
 * button are shown. An empty name is still saved, but the input stays on screen. Gaining focus
 * does nothing.
 */
package app.cam.tutorial;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;

import v0.Intrinsics;

public final class CompanyNameFocusListener implements View.OnFocusChangeListener {
    public final CameraFragment fragment;

    public CompanyNameFocusListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        CameraFragment cameraFragment = this.fragment;
        int i = CameraFragment.CAPTURE_DELAY;
        Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
        // Only losing focus does any work. When the field gains focus, the method ends without
        // touching prefs or views.
        if (!z) {
            // Both prefs and container must be set by the time focus leaves the field. If either
            // is null, the method throws instead of skipping the save.
            SharedPreferences sharedPreferences = cameraFragment.prefs;
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                ViewGroup viewGroup = cameraFragment.container;
                if (viewGroup != null) {
                    // apply() queues the write and returns at once. The save happens before the
                    // empty check, so clearing the field and leaving it stores an empty string
                    // over any earlier name.
                    edit.putString("companyName", ((EditText) viewGroup.findViewById(R.id.interface_company_insert)).getText().toString()).apply();
                    ViewGroup viewGroup2 = cameraFragment.container;
                    if (viewGroup2 != null) {
                        String obj = ((EditText) viewGroup2.findViewById(R.id.interface_company_insert)).getText().toString();
                        // An empty name stops here and returns, so the input stays in edit mode,
                        // for example after the user clears the field.
                        if (!Intrinsics.areEqual(obj, "")) {
                            ViewGroup viewGroup3 = cameraFragment.container;
                            // The label takes the text first. Then the input and its reset button
                            // are hidden and the input is disabled, and only after that are the
                            // label and the edit button shown.
                            if (viewGroup3 != null) {
                                ((TextView) viewGroup3.findViewById(R.id.interface_company_text)).setText(((EditText) viewGroup3.findViewById(R.id.interface_company_insert)).getText().toString());
                                ViewGroup viewGroup4 = cameraFragment.container;
                                if (viewGroup4 != null) {
                                    ((EditText) viewGroup4.findViewById(R.id.interface_company_insert)).setVisibility(8);
                                    ViewGroup viewGroup5 = cameraFragment.container;
                                    if (viewGroup5 != null) {
                                        // Disabling the input as well as hiding it leaves the
                                        // field unable to take input while the screen is in
                                        // display mode.
                                        viewGroup5.findViewById(R.id.interface_company_insert).setEnabled(false);
                                        ViewGroup viewGroup6 = cameraFragment.container;
                                        if (viewGroup6 != null) {
                                            ((ImageButton) viewGroup6.findViewById(R.id.interface_companyInsert_reset_btn)).setVisibility(8);
                                            ViewGroup viewGroup7 = cameraFragment.container;
                                            if (viewGroup7 != null) {
                                                ((TextView) viewGroup7.findViewById(R.id.interface_company_text)).setVisibility(0);
                                                ViewGroup viewGroup8 = cameraFragment.container;
                                                if (viewGroup8 != null) {
                                                    ((ImageButton) viewGroup8.findViewById(R.id.interface_edit_company_btn)).setVisibility(0);
                                                    // The container is null-checked again before every
                                                    // lookup, and each null branch throws with the
                                                    // property name "container".
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("container");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("container");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("container");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("container");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("container");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("container");
                            throw null;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }
}
