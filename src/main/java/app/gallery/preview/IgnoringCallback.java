/*
 * A shared no-op completion listener: onInitializationComplete discards the status, so passing
 * INSTANCE means nothing runs once initialization finishes.
 */
package app.gallery.preview;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class IgnoringCallback implements OnInitializationCompleteListener {
    public static final IgnoringCallback INSTANCE = new IgnoringCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
