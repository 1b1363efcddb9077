/*
 * Commits the company name when its input field loses focus. The current text is always written to
 * preferences under companyName. If the text is not empty, the screen switches from edit mode to
 * display mode: the text is copied into the label, the input and its reset button are hidden and
 * the input is disabled, and the label and the edit button are shown. Gaining focus does nothing.
 * Each view is found again through fragment.container, which must be set before any focus loss or
 * the lookup helper throws.
 */
package app.listeners2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CompanyFocusListener implements View.OnFocusChangeListener {

    public final CameraFragment fragment;

    public CompanyFocusListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        CameraFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only a focus loss is handled; b is true when the view gains focus.
        if (!b) { // when it loses focus
            SharedPreferences preferences = fragment.prefs;

            if (preferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            SharedPreferences.Editor editor = preferences.edit();
            View viewGroup = fragment.container;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
            // The name is saved even when it is empty. apply() puts it in the in-memory
            // preferences at once and writes it to disk in the background.
            editor.putString("companyName",((EditText) viewGroup.findViewById(R.id.interface_company_insert)).getText().toString()).apply();

            viewGroup = fragment.container;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
            String compInsertText =
                    ((EditText) viewGroup.findViewById(R.id.interface_company_insert)).getText().toString();
            // With an empty field the view stays in edit mode. For example, clearing the name and
            // tapping away stores an empty companyName and leaves the input shown for typing
            // again.
            if (!Intrinsics.areEqual(compInsertText, "")) {
                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                TextView companyText = viewGroup.findViewById(R.id.interface_company_text);
                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                EditText compInsert = viewGroup.findViewById(R.id.interface_company_insert);
                // The label is filled before the input is hidden, so the displayed name matches
                // the text just stored.
                companyText.setText(compInsert.getText().toString());

                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                compInsert = viewGroup.findViewById(R.id.interface_company_insert);
                compInsert.setVisibility(View.GONE);

                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                viewGroup = viewGroup.findViewById(R.id.interface_company_insert);
                // Disabling the input as well as hiding it keeps it from taking input while the
                // label is shown.
                viewGroup.setEnabled(false);

                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ImageButton compInsertResetBtn = viewGroup.findViewById(R.id.interface_companyInsert_reset_btn);
                compInsertResetBtn.setVisibility(View.GONE);

                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                TextView compInsertText2 = viewGroup.findViewById(R.id.interface_company_text);
                compInsertText2.setVisibility(View.VISIBLE);

                viewGroup = fragment.container;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ImageButton editCompButton = viewGroup.findViewById(R.id.interface_edit_company_btn);
                editCompButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
