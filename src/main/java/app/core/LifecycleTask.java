/*
 * Runnable that calls one lifecycle method on a ComponentHost chosen by mode: 0 destroys it, and
 * any other value pauses it.
 */
package app.core;

public final class LifecycleTask implements Runnable {
    public final int mode;
    public final ComponentHost target;

    public LifecycleTask(ComponentHost host, int mode) {
        this.mode = mode;
        this.target = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.destroy();
                break;
            default:
                this.target.pause();
                break;
        }
    }
}
