/*
 * Caches the first value from a delegate provider and returns it on every later get. value starts
 * as the UNINITIALIZED sentinel. The first caller to find it there while holding the lock calls
 * the delegate, stores the result and drops the delegate.
 */
package app.di2;

import provider.InstanceProvider;

public final class LazyProvider<T> implements InstanceProvider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile InstanceProvider<T> delegate;
    public volatile Object value = UNINITIALIZED;

    public LazyProvider(InstanceProvider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Passes when no value was stored yet or the stored value is the same object. A different
     * stored value means the delegate re-entered get and produced a second result, which is
     * reported as a likely circular dependency.
     */
    public static Object checkRecursion(Object obj, Object obj2) {
        if (obj != UNINITIALIZED && obj != obj2) {
            StringBuilder sb = new StringBuilder();
            sb.append("Scoped provider was invoked recursively returning different results: ");
            sb.append(obj);
            sb.append(" & ");
            sb.append(obj2);
            sb.append(". This is likely due to a circular dependency.");
            throw new IllegalStateException(sb.toString());
        }
        return obj2;
    }

    @Override
    public T get() {
        T result = (T) this.value;
        Object uninitialized = UNINITIALIZED;
        // Double-checked locking: the delegate is asked only once
        if (result == uninitialized) {
            synchronized (this) {
                result = (T) this.value;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    checkRecursion(this.value, result);
                    this.value = result;
                    // Nulling the delegate releases it once the value is cached; it is not called
                    // again because value no longer equals the sentinel.
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
