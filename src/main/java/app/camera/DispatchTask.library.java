/*
 * Runnable that, when run, forwards one stored object to another according to an integer kind. The
 * target is cast to the owner type for that kind, and the argument is cast to the value handed
 * over. Kinds 0 through 3 call into camera code on the owner or on the argument. A kind outside 0
 * to 4 makes run return without doing anything.
 */
package app.camera;

// Library branches that R8 merged into DispatchTask, moved here unchanged and kept out of the build
// (build-excludes.txt): kinds 0-3 are CameraX internals (Camera2CameraImpl attach, Preview surface
// and image-reader callbacks, a PreviewView listener), kind 4 a library task queue; the CameraX
// stand-in and the libraries do this work. The app's kind 5 stays in DispatchTask.java.

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.camera.view.PreviewView$a;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;

import cameracore.PreviewCase;
import cameracore.PreviewInfo;
import cameracore.ReaderWrapper;
import cameracore.SurfaceRequestInfo;
import cameraimpl.ImageSource;
import imageloading.ManagerRetriever;
import imageutil.Threads;
import tasks.TaskRunner;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Arguments come in the order target, argument, kind. The kind decides which casts run
     * performs, so a mismatched pair fails with ClassCastException only when run executes.
     */
    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CameraImpl owner = (CameraImpl) target;
                List list = (List) argument;
                try {
                    owner.attach(list);
                } finally {
                    owner.control.decrementUseCount();
                }
                return;
            }
            case 1: {
                PreviewCase.SurfaceCallback owner = (PreviewCase.SurfaceCallback) target;
                SurfaceRequestInfo item = (SurfaceRequestInfo) argument;
                // The surface request goes unchanged to the callback's listener.
                owner.listener.onRequest(item);
                return;
            }
            case 2: {
                ReaderWrapper.Callback owner = (ReaderWrapper.Callback) target;
                ImageSource.Listener item = (ImageSource.Listener) argument;
                // Roles are reversed here: the argument is the listener, and the target only
                // supplies its outer value.
                item.onAvailable(owner.outer);
                return;
            }
            case 3: {
                PreviewView$a owner = (PreviewView$a) target;
                PreviewInfo item = (PreviewInfo) argument;
                owner.this$0.x_3.a(item);
                return;
            }
            case 4: {
                TaskRunner.Task holder = (TaskRunner.Task) target;
                BlockingQueue<Runnable> queue = TaskRunner.queue;
                Objects.requireNonNull(holder);
                throw null;
            }
        }
    }
}
