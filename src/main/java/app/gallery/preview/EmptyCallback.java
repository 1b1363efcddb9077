/*
 * Supplies one shared, stateless listener for ad SDK initialization that ignores the status it
 * receives; callers pass INSTANCE instead of creating objects.
 */
package app.gallery.preview;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyCallback implements OnInitializationCompleteListener {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    // Intentionally does nothing with the result.
    @Override
    public final void onInitializationComplete(InitializationStatus args) {
    }
}
