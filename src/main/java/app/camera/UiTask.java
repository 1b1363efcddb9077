package app.camera;

import android.view.ViewGroup;

import capture.SurfaceRefs;
import collections.NoItems;
import com.dratara.survey.cam.WelcomeActivity;
import com.dratara.survey.cam.fragments.CameraFragment;
import database.QueryLogger;
import database.RefreshTracker;
import textfield.DropdownIconDelegate;

/**
 * kind selects the action. Any kind above 4 clears the fragment container's foreground.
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
            case 0: {
                SurfaceRefs.releaseAll(((ProcessingSession)this.target).outputSurfaces);
                return;
            }
            case 1: {
                QueryLogger queryLogger = (QueryLogger)this.target;
                // The statement is reported with an empty argument list.
                queryLogger.callback.onQuery("BEGIN DEFERRED TRANSACTION", NoItems.INSTANCE);
                return;
            }
            case 2: {
                RefreshTracker refreshTracker = (RefreshTracker)this.target;
                int mode = RefreshTracker.MODE;
                boolean bl = refreshTracker.isOpen();
                // compareAndSet always runs first, so pending is set even when the tracker is
                // closed. The refresh is scheduled only when this call flipped the flag and the
                // tracker is open.
                if (refreshTracker.pending.compareAndSet(false, true) && bl) {
                    refreshTracker.executor().execute(refreshTracker.refreshTask);
                }
                return;
            }
            case 3: {
                DropdownIconDelegate delegate = (DropdownIconDelegate)this.target;
                boolean bl = delegate.autoCompleteView.isPopupShowing();
                // popupShowing still holds the previous value while updatePopupState runs.
                delegate.updatePopupState(bl);
                delegate.popupShowing = bl;
                return;
            }
            case 4: {
                WelcomeActivity welcomeActivity = (WelcomeActivity)this.target;
                int defaultFlag = WelcomeActivity.defaultFlag;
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
