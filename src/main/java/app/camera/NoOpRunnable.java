/*
 * A single shared Runnable instance whose run() does nothing.
 */
package app.camera;

public final class NoOpRunnable
        implements Runnable {
    public static final NoOpRunnable INSTANCE;

    @Override
    public final void run() {
        // do nothing
    }

    static {
        INSTANCE = new NoOpRunnable();
    }
}
