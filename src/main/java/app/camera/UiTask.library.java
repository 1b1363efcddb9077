// Kept out of the build (build-excludes.txt): kinds 0 to 3 of app.camera.UiTask, library bodies that
// R8 merged into the class (CameraX surfaces, Room's query log and refresh, Material's dropdown
// icon), moved here unchanged. The real libraries (or their stand-ins) do this work.
package app.camera;

import capture.SurfaceRefs;
import collections.NoItems;
import database.QueryLogger;
import database.RefreshTracker;
import textfield.DropdownIconDelegate;

public final class UiTask implements Runnable {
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
        }
    }
}
