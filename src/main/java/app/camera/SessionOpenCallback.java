/*
 * Session-open callback where success does nothing, while a failure passes its tag, message and
 * throwable to x.x0_2.c and then closes the stored session.
 */
package app.camera;

import app.camera.n2_2;

public class SessionOpenCallback implements b0.c_2 {
    public final n2_2 session;

    public SessionOpenCallback(n2_2 session) {
        this.session = session;
    }

    @Override
    public void a(Object result) {
    }

    @Override
    public void b(Throwable t) {
        x.x0_2.c(
                "ProcessingCaptureSession",
                "open session failed ",
                t);
        session.close();
    }
}
