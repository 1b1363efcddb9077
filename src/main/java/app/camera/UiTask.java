package app.camera;

import android.view.ViewGroup;

import com.dratara.survey.cam.WelcomeActivity;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

/**
 * kind selects the action. Any kind above 4 clears the fragment container's foreground. The
 * library bodies R8 merged in as kinds 0 to 3 stand in UiTask.library.java, out of the build.
 */
public final class UiTask
        implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                WelcomeActivity welcomeActivity = (WelcomeActivity)this.target;
                welcomeActivity.exitPending = false;
                return;
            }
            default: {
                CameraFragment cameraFragment = (CameraFragment)this.target;
                ViewGroup viewGroup = cameraFragment.container;
                viewGroup.setForeground(null);
                return;
            }
        }
    }
}
