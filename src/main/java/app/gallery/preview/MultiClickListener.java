package app.gallery.preview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.dratara.survey.cam.PrivacyOptionsActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.InfoFragment;
import com.dratara.survey.cam.fragments.projectManagerFragment.ProjectManagerFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.project.Project;
import projectmanager.InsertProjectAction;
import projectmanager.ProjectManagerViewModel;

/**
 * One listener class for three screens. kind selects both the behaviour and the type target is
 * cast to, so a mismatched pair throws ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;


    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(kind) {
            // 0: PrivacyOptionsActivity shows the technical cookies explanation as a toast.
            case 0:
                PrivacyOptionsActivity activity = (PrivacyOptionsActivity)target;
                v0.d_2.h(activity, "this$0");
                v0.d_2.h(v, "v");
                String explanation = activity.getResources().getString(R.string.explanation_technical_cookies_settings);
                v0.d_2.f(explanation, "resources.getString(R.st\u2026chnical_cookies_settings)");
                AppState.scope.showToast(activity, explanation, 1);

                break;
            // 1: InfoFragment opens the open source licenses screen with a translated title.
            case 1:
                InfoFragment infoFragment = (InfoFragment)target;
                v0.d_2.h(infoFragment, "this$0");
                Context ctx = infoFragment.requireContext();
                Intent ossLicenseIntent = new Intent(ctx, OssLicensesMenuActivity.class);
                String licensesTitle = infoFragment.getString(R.string.third_party_licenses);
                v0.d_2.f(licensesTitle, "getString(R.string.third_party_licenses)");
                ossLicenseIntent.putExtra("title", licensesTitle);
                infoFragment.startActivity(ossLicenseIntent);
                break;
            // Any other kind: ProjectManagerFragment inserts a project named from the input field.
            default:
                ProjectManagerFragment fragment = (ProjectManagerFragment)target;
                int kind2;
                String projectName;
                ProjectManagerViewModel projectManagerViewModel;
                kind2 = ProjectManagerFragment.defaultCode;

                v0.d_2.h(fragment, "this$0");
                projectName = yd.d_2.g0(((EditText)fragment.findCachedView(R.id.project_manager_project_insert)).getText().toString()).toString();
                projectManagerViewModel = fragment.viewModel;
                String currentDateTimeString;
                double latitude;
                double elevation;
                if (projectManagerViewModel == null) {
                    v0.d_2.n("projectManagerViewModel");
                    throw null;
                }

                v0.d_2.h(projectName, "name");
                Date currentTime;
                currentTime = Calendar.getInstance().getTime();
                String dateFormat;
                dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
                SimpleDateFormat df;
                // Millisecond timestamp formatted in the device's default time zone and locale.
                df = new SimpleDateFormat(dateFormat);
                currentDateTimeString = df.format(currentTime);

                String geolocationString;
                latitude = AppState.latitude;
                elevation = AppState.elevation;
                double horizontalAccuracy = AppState.maxValue;
                // Left empty unless both values are nonzero and the accuracy lies within 0 to 30
                // inclusive. For example, 45.5, 12.0 with accuracy 8 gives "45.5, 12.0", while
                // accuracy 31 or NaN gives "".
                geolocationString = (latitude == 0.0) || (elevation == 0.0) || !(0.0 <= horizontalAccuracy && horizontalAccuracy <= 30.0) ? "" : latitude + ", " + elevation;

                // An empty name after processing inserts nothing and gives no feedback.
                if (projectName.length() > 0) {
                    v0.d_2.f(currentDateTimeString, "dateTime");
                    // Id 0 is passed for every new project.
                    Project project = new Project(0, projectName, currentDateTimeString, geolocationString);
                    a0.e_2.v(ke.b_2.H(projectManagerViewModel), zd.d0_2.b, 0, new InsertProjectAction(projectManagerViewModel, project, null), 2, null);
                }
        }
    }
}
