/*
 * Supplier that builds a new ServiceImpl from the stored context, with fresh DefaultOptions, on
 * each createService call.
 */
package app.core;

import android.content.Context;

public final class ServiceFactory implements ServiceSupplier {
    public final Context context;

    public ServiceFactory(Context context) {
        this.context = context;
    }

    @Override
    public final Object createService() {
        Context context = this.context;
        return new ServiceImpl(context, new DefaultOptions());
    }
}
