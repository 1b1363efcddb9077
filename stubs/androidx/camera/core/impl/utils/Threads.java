// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: the
// main-thread checks that binding, unbinding and surface providers require.
package androidx.camera.core.impl.utils;

import android.os.Looper;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Threads {
    private Threads() {
    }

    /** Whether the calling thread is the application's main thread. */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** Throws IllegalStateException off the main thread. */
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("This must be called on the main thread.");
        }
    }
}
