/*
 * Caches the first value the delegate returns and hands that same object to every later caller,
 * using double-checked locking on the volatile instance field with UNINITIALIZED as the
 * not-yet-set marker.
 */
package app.inject;

public final class ScopedProvider<T> implements od.a_2<T>
{
    public static final Object UNINITIALIZED = new Object();
    
    public volatile od.a_2<T> delegate;
    
    public volatile Object instance = UNINITIALIZED;
    
    
    public ScopedProvider(final od.a_2<T> delegate)
    {
        this.delegate = delegate;
    }
    
    
    /**
     * Returns $result unless result already holds a real value that is a different object, in
     * which case it throws; an UNINITIALIZED result always passes.
     */
    public static Object checkResult(final Object result, final Object $result)
    {
        if ((result != UNINITIALIZED) && (result != $result))
        {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + result + " & " + $result + ". This is likely due to a circular dependency.");
        }
        
        return $result;
    }
    
    @Override
    public T get()
    {
        // The fast path reads the volatile field without locking. The second read inside the
        // monitor stops a thread that lost the race from calling the delegate again. If
        // delegate.get() throws, instance stays UNINITIALIZED and the next call retries.
        Object result = instance;
        
        if (result == UNINITIALIZED)
        {
            synchronized (this)
            {
                result = instance;
                
                if (result == UNINITIALIZED)
                {
                    result = checkResult(instance, delegate.get());
                    
                    instance = result;
                    
                    // Dropping the delegate lets it and whatever it references be collected; later
                    // calls never need it because instance is no longer UNINITIALIZED.
                    delegate = null;
                }
            }
        }
        
        return (T) result;
    }
}
