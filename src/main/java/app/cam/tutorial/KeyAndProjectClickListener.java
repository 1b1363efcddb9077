/*
 * Serves two fragments held in one Object field and cast by mode, so the mode must match the
 * fragment passed in or the cast throws ClassCastException. Mode 0 compares the keyInsert text
 * with a fixed key string. On a match it stores a fixed value under oldDateTime in AppUtils'
 * preferences, shows a success toast and finishes the host activity; otherwise it passes the field
 * and a red ColorStateList to a0_2.x and shows the invalid-key toast. Any other mode empties the
 * project insert field.
 */
package app.cam.tutorial;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.support.AppUtils;

import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.KeyFragment;
import com.dratara.survey.cam.fragments.projectManagerFragment.ProjectManagerFragment;

import v0.Intrinsics;

/**
 * Click listener shared by {@code KeyFragment} (mode 0: checks the entered key)
 * and {@code ProjectManagerFragment} (any other mode: clears the project insert field).
 */
public final class KeyAndProjectClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as Object so one listener class fits both fragments; each branch casts it to the type
     * its mode expects.
     */
    public final Object fragment;

    public KeyAndProjectClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                KeyFragment keyFragment = (KeyFragment) fragment;
                int modePrivate = KeyFragment.modePrivate;
                Intrinsics.checkNotNullParameter(keyFragment, "this$0");

                // areEqual uses equals, so the match is exact and case-sensitive with no trimming;
                // a trailing space makes it fail.
                if (Intrinsics.areEqual(
                        ((EditText) keyFragment._$_findCachedViewById(R.id.keyInsert)).getText()
                                .toString(), "YOUR_ACTIVATION_KEY")) {
                    // apply sets the value in memory at once and writes to disk in the background,
                    // possibly after the activity has finished.
                    AppUtils.getPreferences().edit().putString("oldDateTime", "00.00.0000 00:00").apply();
                    Toast.makeText(keyFragment.requireContext(), keyFragment.getResources().getString(R.string.key_activated), Toast.LENGTH_SHORT).show();
                    // finish closes the whole host activity, not only this fragment.
                    keyFragment.requireActivity().finish();
                } else {
                    ColorStateList errorColor = ColorStateList.valueOf(Color.RED);
                    Intrinsics.checkNotNullExpressionValue(errorColor, "valueOf(Color.RED)");
                    l1.a0_2.x((EditText) keyFragment._$_findCachedViewById(R.id.keyInsert), errorColor);
                    // Shows a toast when the entered key is invalid
                    Toast.makeText(keyFragment.requireContext(), keyFragment.requireContext().getString(R.string.invalid_key), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                ProjectManagerFragment projectManagerFragment = (ProjectManagerFragment) fragment;
                int defaultCode = ProjectManagerFragment.defaultCode;
                Intrinsics.checkNotNullParameter(projectManagerFragment, "this$0");
                ((EditText) projectManagerFragment._$_findCachedViewById(R.id.project_manager_project_insert)).setText("");
                return;
        }
    }
}
