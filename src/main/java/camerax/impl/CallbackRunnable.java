/*
 * Runs one of several deferred callback deliveries, chosen by an integer kind, for example when
 * posted to an executor. The constructor stores two untyped operands, and run() casts them to the
 * types that kind expects. Kind 0 delivers a capture result, 1 releases a surface request, 2
 * delivers a loaded typeface, and any other value finishes a scheduled job. Callers must pass
 * operands whose runtime types match the kind, or run() throws ClassCastException.
 */
package camerax.impl;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;

import androidx.camera.view.e_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import callbacks.SurfaceReleaseCallback;
import capture.CameraCaptureCallback;
import capture.CameraCaptureResult;
import core.SurfaceRequest;
import fonts.FontLoader;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CameraCaptureCallback) this.first).onCaptureCompleted((CameraCaptureResult) this.second);
                return;
            case 1:
                e_2 previewView = (e_2) this.first;
                SurfaceRequest request = (SurfaceRequest) this.second;
                SurfaceRequest current = previewView.h;
                // The stored request and its companion field are cleared only when the held
                // request is the same instance being released, so a newer request stored since
                // then is left in place.
                if (current != null && current == request) {
                    previewView.h = null;
                    previewView.g = null;
                }
                androidx.camera.view.c_2.a_2 listener = previewView.l;
                // The listener fires at most once, because it is cleared right after it is called;
                // a second release on the same object skips this block.
                if (listener != null) {
                    SurfaceReleaseCallback releaseCallback = (SurfaceReleaseCallback) listener;
                    releaseCallback.a();
                    previewView.l = null;
                    return;
                }
                return;
            case 2:
                ((FontLoader.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            default:
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int i = JobInfoSchedulerService.r;
                // Passing false tells the job scheduler that the work is finished and should not
                // be rescheduled.
                jobService.jobFinished(jobParameters, false);
                return;
        }
    }
}
