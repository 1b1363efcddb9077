// Stand-in for CameraX (androidx.camera:camera-view), which no registry here serves: the view that
// shows the camera preview. It starts black; when a bound Preview asks its surface provider for a
// surface, it shows the stand-in camera's picture, a solid colour.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.utils.Threads;

public final class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider mSurfaceProvider =
            request -> setBackgroundColor(request.getCamera().getColour());

    public PreviewView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundColor(Color.BLACK);
    }

    /** The provider to hand to Preview.setSurfaceProvider. */
    @UiThread
    @NonNull
    public Preview.SurfaceProvider getSurfaceProvider() {
        Threads.checkMainThread();
        return mSurfaceProvider;
    }
}
