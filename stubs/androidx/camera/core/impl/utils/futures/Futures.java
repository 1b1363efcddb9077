// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: futures that
// are already done, made with androidx.concurrent's CallbackToFutureAdapter, for the stand-in
// camera's requests (it carries each one out at once).
package androidx.camera.core.impl.utils.futures;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Futures {
    private Futures() {
    }

    /** A future that has succeeded with value. */
    @NonNull
    public static <V> ListenableFuture<V> immediateFuture(@Nullable V value) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(value);
            return "immediateFuture";
        });
    }

    /** A future that has failed with cause. */
    @NonNull
    public static <V> ListenableFuture<V> immediateFailedFuture(@NonNull Throwable cause) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.setException(cause);
            return "immediateFailedFuture";
        });
    }
}
