/*
 * Dispatches a click to one of three unrelated handlers chosen by kind, casting target to the type
 * that handler expects. Kind 0 shows a toast explaining technical cookie settings in
 * PrivacyOptionsActivity, kind 1 opens the open-source licenses screen from InfoFragment, and any
 * other value adds a project in ProjectManagerFragment. Callers must pair kind with a matching
 * target, since a mismatch fails with ClassCastException.
 */
package app.gallery.preview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.dratara.survey.cam.PrivacyOptionsActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.InfoFragment;
import com.dratara.survey.cam.ui.fragment.ProjectManagerFragment;


import core.AppState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch: 0 and 1 are explicit, every other value goes to the default case.
     */
    public final int kind;
    public final Object target;


    /**
     * target comes first and kind second, the reverse of the field order.
     */
    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0:
                PrivacyOptionsActivity activity = (PrivacyOptionsActivity)target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only this branch checks the clicked view for null.
                Intrinsics.checkNotNullParameter(v, "v");
                String explanation = activity.getResources().getString(R.string.explanation_technical_cookies_settings);
                Intrinsics.checkNotNullExpressionValue(explanation, "resources.getString(R.st\u2026chnical_cookies_settings)");
                AppState.scope.showToast(activity, explanation, 1);

                break;
            case 1:
                InfoFragment infoFragment = (InfoFragment)target;
                Intrinsics.checkNotNullParameter(infoFragment, "this$0");
                // requireContext throws if the fragment is not attached when the click arrives.
                Context ctx = infoFragment.requireContext();
                Intent ossLicenseIntent = new Intent(ctx, OssLicensesMenuActivity.class);
                String licensesTitle = infoFragment.getString(R.string.third_party_licenses);
                Intrinsics.checkNotNullExpressionValue(licensesTitle, "getString(R.string.third_party_licenses)");
                // The localized third_party_licenses string travels as the "title" extra of the
                // licenses intent.
                ossLicenseIntent.putExtra("title", licensesTitle);
                infoFragment.startActivity(ossLicenseIntent);
                break;
            // Any other kind: ProjectManagerFragment adds a project named from the input field;
            // the view model stamps it with the date and the current position.
            default:
                ProjectManagerFragment fragment = (ProjectManagerFragment)target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireView throws if the fragment has no view; the text is trimmed, so "  Site
                // A " becomes "Site A".
                String projectName = StringsKt.trim(((EditText)fragment.requireView().findViewById(R.id.project_manager_project_insert)).getText().toString()).toString();
                // Input made only of whitespace trims to an empty string and creates no project.
                if (projectName.length() > 0) {
                    fragment.getViewModel().createProject(projectName);
                }
        }
    }
}
