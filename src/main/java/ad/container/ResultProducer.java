package ad.container;

import java.util.concurrent.Callable;

/**
 * Callable whose implementers also supply generate(), which returns the same type.
 */
public interface ResultProducer<T> extends Callable<T> {
    T generate();
}
