/*
 * Runs one of five deferred actions chosen by kind, using target as the receiver and payload as
 * the argument. Kind 3 carries the most logic. It turns one captured image into a single-entry
 * bundle for a downstream processor, using a capture descriptor that is consumed once. It reads
 * and writes the processor's flags under the lock object processor.h.
 */
package app.camera;

import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Size;

import java.util.Collections;
import java.util.Objects;

import app.camera.d0_2;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final d0_2 handler = (d0_2) target;
                final String name = (String) payload;
                handler.q("Use case " + name + " INACTIVE", null);
                handler.q.f(name);
                handler.G();
                return;
            }

            case 1: {
                final s.g_2.c_2 listener = (s.g_2.c_2) target;
                final CameraCaptureSession session = (CameraCaptureSession) payload;
                // Forwards the close event for this session to the wrapped listener a.
                listener.a.onClosed(session);
                return;
            }

            case 2: {
                final x.c_2 owner = (x.c_2) target;
                final y.q0_2.a_2 action = (y.q0_2.a_2) payload;
                action.a(owner);
                return;
            }

            case 3: {
                final x.b0_2 processor = (x.b0_2) target;
                final x.t0_2 image = (x.t0_2) payload;
                boolean closed;
                // The closed flag is read under the lock, but the processing below runs outside
                // it.
                synchronized (processor.h) {
                    closed = processor.i;
                }
                if (!closed) {
                    final Size size = new Size(image.getWidth(), image.getHeight());
                    Objects.requireNonNull(processor.g);
                    // The first tag of the descriptor's set is used together with the id mapped to
                    // it; an empty set would make next throw NoSuchElementException.
                    final String tag = (String) processor.g.b().b().iterator().next();
                    final int stageId = (Integer) processor.g.b().a(tag);
                    final x.l1_2 imageProxy = new x.l1_2(image, size, processor.g);
                    // g is cleared once it is wrapped, so a second image arriving before g is set
                    // again fails at requireNonNull with a NullPointerException.
                    processor.g = null;
                    final x.m1_2 bundle =
                        new x.m1_2(Collections.singletonList(stageId), tag);
                    bundle.c(imageProxy);
                    // A failure in the processor is logged and dropped, so the reset below still
                    // runs.
                    try {
                        processor.b.d(bundle);
                    } catch (Exception e) {
                        x.x0_2.b("CaptureProcessorPipeline", "Post processing image failed! "
                            + e.getMessage());
                    }
                }
                // j is reset and e is called even when the processor was closed and no image was
                // sent.
                synchronized (processor.h) {
                    processor.j = false;
                }
                processor.e();
                return;
            }

            case 4: {
                final androidx.camera.view.d_2 view = (androidx.camera.view.d_2) target;
                final x.p1_2 request = (x.p1_2) payload;
                final androidx.camera.view.d_2.b_2 impl = view.f;
                impl.a();
                impl.r = request;
                final Size size = request.b;
                impl.q = size;
                impl.t = false;
                // When b reports false, the holder is asked for a fixed size equal to the request,
                // for example 1920 by 1080, and the surface is then awaited.
                if (!impl.b()) {
                    x.x0_2.a("SurfaceViewImpl", "Wait for new Surface creation.");
                    impl.this$0.e.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                }
                return;
            }

            default: {
                // Every kind other than 0 to 4 lands here, so a target of another type throws
                // ClassCastException.
                final b1.g_2.e_2 holder = (b1.g_2.e_2) target;
                final Typeface typeface = (Typeface) payload;
                holder.e(typeface);
                return;
            }
        }
    }
}
