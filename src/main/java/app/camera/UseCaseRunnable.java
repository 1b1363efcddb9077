/*
 * Kind 0 detaches a list of use cases from a camera controller. When none remain attached, it
 * drives the controller toward closing according to its current state. Any other kind forwards a
 * session-configured event to a wrapped listener. The detach path removes ids from q.b and calls n
 * before it checks whether q.b() is empty.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.camera.d0_2;
import app.camera.e0_2;

public final class UseCaseRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UseCaseRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final d0_2 controller = (d0_2) target;
                final List useCases = (List) payload;
                final ArrayList closedUseCases = new ArrayList();
                boolean hasPreview = false;
                for (d0_2.f_2 useCase : (List<d0_2.f_2>) useCases) {
                    // Only use cases that q.c reports for the id from c are removed and recorded.
                    // Others in the list are ignored, and if none match, nothing else happens.
                    if (controller.q.c(useCase.c())) {
                        controller.q.b.remove(useCase.c());
                        closedUseCases.add(useCase.c());
                        // The flag compares the exact class returned by d with x.e1_2, so a
                        // subclass does not set it.
                        if (useCase.d() == x.e1_2.class) {
                            hasPreview = true;
                        }
                    }
                }
                if (!closedUseCases.isEmpty()) {
                    controller.q("Use cases [" + TextUtils.join(", ", closedUseCases)
                            + "] now DETACHED for camera", null);
                    if (hasPreview) {
                        controller.x_3.h.e = null;
                    }
                    controller.n();
                    if (controller.q.b().isEmpty()) {
                        controller.x_3.m();
                        controller.A(false);
                        controller.x_3.v(false);
                        controller.C = controller.v();
                        controller.q("Closing camera.", null);
                        // The switch runs on e0_2.f applied to u_3, not on u_3 itself, so the case
                        // labels are values that f returns. Unmatched values only log that close
                        // was ignored, with the state named by f2.y_2.m.
                        switch (e0_2.f(controller.u_3)) {
                            case 1: {
                                final boolean complete = controller.A == null;
                                x.d_2.s(complete, null);
                                controller.B(1, null, true);
                                break;
                            }
                            case 2: {
                                // fallthrough
                            }
                            case 5: {
                                // y_3.a is read before B(5) is called. Only when it returned true
                                // does the branch pass u to x.d_2.s and call r.
                                final boolean retry = controller.y_3.a();
                                controller.B(5, null, true);
                                if (retry) {
                                    x.d_2.s(controller.u(), null);
                                    controller.r();
                                }
                                break;
                            }
                            case 3: {
                                controller.B(5, null, true);
                                controller.o(false);
                                break;
                            }
                            default: {
                                controller.q("close() ignored due to being in state: "
                                    + f2.y_2.m(controller.u_3), null);
                                break;
                            }
                        }
                    } else {
                        // With use cases still attached, for example one of two detached, the
                        // controller calls G and A(false) instead of closing, and x runs only when
                        // u_3 is 4.
                        controller.G();
                        controller.A(false);
                        if (controller.u_3 == 4) {
                            controller.x();
                        }
                    }
                }
                return;
            }

            default: {
                // Any kind other than 0, negatives included, forwards the configured session to
                // the wrapped listener a.
                final s.g_2.c_2 listener = (s.g_2.c_2) target;
                final CameraCaptureSession session = (CameraCaptureSession) payload;
                listener.a.onConfigured(session);
                return;
            }
        }
    }
}
