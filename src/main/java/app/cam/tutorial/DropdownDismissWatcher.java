/*
 * Closes the fragment's autocomplete dropdown whenever the watched text changes, doing it in
 * onTextChanged; the before and after callbacks are left empty.
 */
package app.cam.tutorial;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratara.survey.cam.fragments.CameraFragment;

import runtime.Intrinsics;

public final class DropdownDismissWatcher implements TextWatcher {
    public final CameraFragment fragment;

    public DropdownDismissWatcher(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s must be non-null; the check throws before the dropdown is touched.
        Intrinsics.checkNotNullParameter(s, "s");
        this.fragment.getAutocomplete().dismissDropDown();
    }
}
