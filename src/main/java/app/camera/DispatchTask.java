package app.camera;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several small jobs. The value of kind picks the job, and target and argument are
 * cast to the types that job expects. A mismatched pair therefore fails with ClassCastException
 * only when run() is called. The library kinds 0-4 that R8 merged in are kept out of the build in
 * DispatchTask.library.java.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Argument order is target, argument, then kind last. Nothing is checked here; all casting
     * happens in run().
     */
    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // kind 5 (ui.PhotoAdapter): loads the photo into its view. Glide scopes the request to the
        // fragment or activity that hosts the view, or to the application off the main thread.
        PhotoView photoView = (PhotoView) target;
        Uri uri = (Uri) argument;
        Intrinsics.checkNotNullParameter(uri, "$curImageUri");
        Glide.with(photoView).load(uri).into(photoView);
    }
}
