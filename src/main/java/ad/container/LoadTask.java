/*
 * When run, a Callable makes the owner's preload state load with the stored delay, unless it is
 * already loaded or the delay is zero or negative, then returns the owner's result either way.
 */
package ad.container;

import java.util.concurrent.Callable;
import preload.PreloadState;

public class LoadTask implements Callable {
    public final PreloadOwner owner;
    public final long delayMs;

    public LoadTask(PreloadOwner preloadOwner, long delayMs) {
        this.owner = preloadOwner;
        this.delayMs = delayMs;
    }

    @Override
    public Object call() {
        PreloadOwner preloadOwner = this.owner;
        PreloadState preloadState = preloadOwner.state;
        if (!preloadState.loaded && this.delayMs > 0) {
            preloadState.load(this.delayMs);
        }
        return preloadOwner.result();
    }
}
