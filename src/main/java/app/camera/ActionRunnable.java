/*
 * Packs one of several deferred callbacks into a single Runnable: the kind chosen at construction
 * picks the branch run() takes, and target and arg are cast to the types that branch expects. The
 * branches detach a capture listener, report a capture failure, forward a session or
 * camera-unavailable event to a wrapped callback, complete a pending task, queue a surface action,
 * or finish camera setup on a fragment. A mismatched kind and argument pair is not detected when
 * the object is built; it fails with a ClassCastException only when run() executes.
 */
package app.camera;

import android.app.Activity;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;
import android.view.Surface;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;

import app.gallery.preview.AppState;
import capture.CaptureListener;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.fragments.CameraFragment;
import compat.CallbackCompat;
import compat.ManagerCompat;
import compat.SessionCompat;
import concurrent.ObservableFuture;
import coroutines.Failure;
import futures.FutureAdapter;
import imaging.SurfaceAction;
import navigation.ActionDirections;
import navigation.Destination;
import navigation.NavFinder;
import processing.TaskQueue;
import tasks.PendingTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ActionRunnable implements Runnable {
    /**
     * Branch selector for run(): values 0 to 5 each have their own case, and every other value
     * runs the camera setup branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public ActionRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Fixed to kind 1. The listener goes into arg and the failure into target, the reverse of the
     * parameter order, because that is how case 1 casts them.
     */
    public ActionRunnable(CaptureListener listener, Failure failure) {
        this.kind = 1;
        this.arg = listener;
        this.target = failure;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                CameraControls cameraControls = (CameraControls)target;
                CaptureListener captureCallback = (CaptureListener)arg;
                CameraControls.SessionCallbacks stateCallback = cameraControls.sessionCallbacks;
                // The listener is removed from both the callback and the executor collections, so
                // the two stay in step.
                stateCallback.callbacks.remove(captureCallback);
                stateCallback.executors.remove(captureCallback);
                return;
            case 1:
                CaptureListener captureCallback2 = (CaptureListener)arg;
                Failure failure = (Failure)target;
                captureCallback2.onFailure(failure);
                return;
            case 2:
                SessionCompat.StateCallbackWrapper wrapper = (SessionCompat.StateCallbackWrapper)target;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession)arg;
                CallbackCompat.dispatch(wrapper.callback, cameraCaptureSession);
                return;
            case 3:
                ManagerCompat.AvailabilityWrapper availabilityWrapper = (ManagerCompat.AvailabilityWrapper)target;
                String cameraId = (String)arg;
                availabilityWrapper.callback.onCameraUnavailable(cameraId);
                return;
            case 4:
                PendingTask pendingTask = (PendingTask)target;
                FutureAdapter.Completer completer = (FutureAdapter.Completer)arg;
                pendingTask.complete(completer);
                return;
            case 5:
                TaskQueue taskQueue = (TaskQueue)target;
                Surface surface = (Surface)arg;
                // The surface is wrapped in an action with code 3 and handed to the queue rather
                // than acted on here.
                SurfaceAction surfaceAction = new SurfaceAction(
                        3,
                        surface);
                taskQueue.post(surfaceAction);
                return;
            default:
                CameraFragment cameraFragment = (CameraFragment)target;
                Future future = (ObservableFuture)arg;
                int captureDelay = CameraFragment.CAPTURE_DELAY;

                Log.d("STAGE", "setUpCamera");

                try {
                    // Blocks the calling thread until the provider future completes. A failure or
                    // an interrupt is rethrown unchanged through sneakyThrow instead of being
                    // wrapped.
                    cameraFragment.cameraProvider = (ProcessCameraProvider)future.get();
                } catch (ExecutionException | InterruptedException e) {
                    throw sneakyThrow(e);
                }
                CameraFragment cameraFragment2 = cameraFragment;
                // Keep the selected camera when it is available, else fall back; 2 means none is available.
                int selectedIndex = 0;
                // Example: a stored 0 with no back camera but a front one gives 1. A stored 1 with
                // no front camera but a back one passes both outer tests, skips both inner ones
                // and keeps 0. No camera at all gives 2.
                if (AppState.selectedIndex == 1 && cameraFragment2.hasFrontCamera()) {
                    selectedIndex = 1;
                }  else if (!(AppState.selectedIndex == 0 && cameraFragment2.hasBackCamera())) {
                    if (cameraFragment2.hasFrontCamera()) {
                        selectedIndex = 1;
                    } else if (!cameraFragment2.hasBackCamera()) {
                        selectedIndex = 2;
                    }
                }

                AppState.selectedIndex = selectedIndex;
                // With no camera found, the index is reset to 1 and the unavailable screen is
                // opened only when the camera screen is the current destination. Otherwise the
                // stored index stays 2.
                if (selectedIndex == 2) {
                    FragmentActivity activity = cameraFragment.requireActivity();
                    Destination currentDest = NavFinder.find(activity, R.id.fragment_container).currentDestination();
                    boolean onCameraScreen;
                    if (currentDest != null && currentDest.id == R.id.camera_fragment) {
                        onCameraScreen = true;
                    } else {
                        onCameraScreen = false;
                    }

                    if (onCameraScreen) {
                        AppState.selectedIndex = 1;
                        NavFinder.find((Activity)cameraFragment.requireContext(), R.id.fragment_container)
                                .navigate(new ActionDirections(R.id.action_camera_to_camera_unavailable));
                    }
                }

                // These two calls run in every outcome, including when no camera was found and
                // navigation has been requested.
                cameraFragment.updatePhotoSettingsSwitch();
                cameraFragment.bindCameraUseCases2();
                return;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown as it
        // is. The declared RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
