/*
 * Runs one of several unrelated deferred actions on the single object passed as target, chosen by
 * the kind code given at construction. Each branch casts the target to the type it expects and
 * makes one or two calls on it. A kind paired with the wrong target fails with a
 * ClassCastException only when run executes.
 */
package app.camera;

import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import app.camera.d0_2;
import app.camera.v2_2;

public final class CleanupRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 to 6 have their own cases, and every other value, negatives
     * included, falls to the default.
     */
    public final int kind;
    public final Object target;

    public CleanupRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final v2_2 job = ((v2_2) target);
                v2_2.v(job);
                return;
            }

            case 1: {
                final HandlerThread thread = (HandlerThread) target;
                // quitSafely lets messages already due be handled before the looper stops, while
                // delayed messages still pending are dropped.
                thread.quitSafely();
                return;
            }

            case 2: {
                final Surface surface = (Surface) target;
                surface.release();
                return;
            }

            case 3: {
                final d0_2.c_2 listener = (d0_2.c_2) (y.u_2.b_2) target;
                // Acts only while the outer object's u_3 field is 2; in any other state this
                // branch does nothing.
                if (listener.this$0.u_3 == 2) {
                    listener.this$0.F(false);
                }
                return;
            }

            case 4: {
                // The outer instance is always null on this path, so it always fails
                ac.s0_2.b(target);
                v0.d_2.h(null, "this$0");
                throw null;
            }

            case 5: {
                final k2.m_2 task = (k2.m_2) target;
                v0.d_2.h(task, "this$0");
                task.r.a(task.q, task.s);
                return;
            }

            case 6: {
                final com.google.android.material.timepicker.d_2 picker =
                    ((com.google.android.material.timepicker.d_2) target);
                picker.s();
                return;
            }

            default: {
                final hb.i0_2.a_2 service = (hb.i0_2.a_2) target;
                // The warning names the intent action before a() is called on the service.
                Log.w("FirebaseMessaging", "Service took too long to process intent: "
                    + service.a.getAction() + " App may get closed.");
                service.a();
                return;
            }
        }
    }
}
