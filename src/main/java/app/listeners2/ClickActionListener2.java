/*
 * Handles clicks on three buttons, chosen by the variant number: variant 0 clears the project text
 * on the camera screen and saves it, variant 1 either starts picking a logo image or asks to
 * remove the current one, and any other value closes the intro screen and opens the main screen.
 * The target must be a CameraFragment for 0 and 1 and a PreferenceIntroActivity otherwise.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dratara.survey.cam.ui.activity.MainActivity;
import com.dratara.survey.cam.PreferenceIntroActivity;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

import java.util.Objects;

public final class ClickActionListener2 implements View.OnClickListener {
    public final int variant;
    public final Object target;

    public ClickActionListener2(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Вариант определяет, какая кнопка обрабатывается
        switch (variant) {
            case 0: {
                // Кнопка удаления значения для проекта
                CameraFragment fragment = (CameraFragment) target;
                EditText projectInsert = fragment.container.findViewById(R.id.interface_project_insert);
                projectInsert.setText("");
                // Runs after the text is cleared, so the save sees the empty field.
                fragment.saveProjectInfo();
                return;
            }
            case 1: {
                CameraFragment fragment = (CameraFragment) target;
                // With no logoPath stored, getString returns the default and a content picker for
                // any image type opens; its result comes back to the fragment under
                // LOAD_IMAGE_REQUEST_CODE. With a path stored, a confirm dialog asks to remove the
                // logo and LogoRemoveDialogListener handles the answer.
                if (Objects.equals(fragment.prefs.getString("logoPath", ""), "")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    fragment.startActivityForResult(intent, fragment.LOAD_IMAGE_REQUEST_CODE);
                } else {
                    fragment.showConfirmDialog(R.string.remove_logo, new LogoRemoveDialogListener(fragment));
                }
                return;
            }
            default: {
                // Обработчик нажатий на кнопку экрана интро
                PreferenceIntroActivity activity = (PreferenceIntroActivity) target;
                // welcomeShown is written before leaving; finish takes the intro off the back
                // stack, so Back from the main screen does not return to it.
                activity.prefs.edit().putBoolean("welcomeShown", true).apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            }
        }
    }
}
