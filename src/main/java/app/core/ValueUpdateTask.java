/*
 * Task that calls the reflected method held by TaskBase with the four config parameters and stores
 * the first two longs it returns as the two results of the shared message builder.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;

public final class ValueUpdateTask extends TaskBase {
    public final ValueConfig config;

    public ValueUpdateTask(Scheduler scheduler, Callback callback, int i, ValueConfig config) {
        super(scheduler, "8szVV9OLAUXKTtF/GFMOBTTcSm1fwtCwbYM/rGkpLd4sdq98WrmGpNG1eQ62Zbo2", "8E0ratxEIarjkdsT8O8pezFhOnywQdco8RS4h9qrZxs=", callback, i, 85);
        this.config = config;
    }

    @Override
    public final void applyValues() throws IllegalAccessException, InvocationTargetException {
        // The method is invoked with a null receiver, so it must be static; it must return a long
        // array with at least two elements, or the indexing below throws.
        long[] values = (long[]) method.invoke(null, this.config.firstParam, this.config.secondParam, this.config.thirdParam, this.config.fourthParam);
        // Holding the builder's lock keeps both writes together, so other code that locks the
        // builder sees either both new results or neither.
        synchronized (this.builder) {
            // The message is copied before each write once it has been built
            if (this.builder.isBuilt) {
                this.builder.copyOnWrite();
                this.builder.isBuilt = false;
            }
            // For a returned array {5, 9}, the first result becomes 5 and the second becomes 9.
            ResultMessage.setFirstResult((ResultMessage) this.builder.instance, values[0]);
            if (this.builder.isBuilt) {
                this.builder.copyOnWrite();
                this.builder.isBuilt = false;
            }
            ResultMessage.setSecondResult((ResultMessage) this.builder.instance, values[1]);
        }
    }
}
