/*
 * Static helpers for scheduler setup and error reporting. callScheduler gets a Scheduler from a
 * Callable and throws the result of ExceptionHelper.wrapOrThrow for any failure. wrapSource hands
 * a Source back unchanged. reportError normalizes a throwable and delivers it to the current
 * thread's uncaught exception handler. The methods share no state and need no call order.
 */
package app.scheduler;

import exceptions.CompositeException;
import exceptions.MissingBackpressureException;
import exceptions.OnErrorNotImplementedException;
import exceptions.UndeliverableException;

import java.util.Objects;
import java.util.concurrent.Callable;

import reactive.Scheduler;
import reactive.Source;

import util.ExceptionHelper;

public final class SchedulerUtils {

    public static Scheduler callScheduler(Callable<Scheduler> schedulerCallable) {
        try {
            Scheduler s = schedulerCallable.call();
            // A null result makes this line throw a NullPointerException, which the catch below
            // also takes, so it leaves through ExceptionHelper.wrapOrThrow like any other failure
            // of the Callable.
            Objects.requireNonNull(s, "Scheduler Callable result can't be null");
            return s;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static <T> Source<T> wrapSource(Source<T> source) {
        return source;
    }

    /**
     * Hands the error to the current thread's uncaught exception handler, wrapping it
     * unless it is one of the known bug types.
     * @param throwable the Throwable to consume
     */
    public static void reportError(Throwable throwable) {
        Throwable e = throwable;
        if (throwable == null) {
            e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(throwable instanceof OnErrorNotImplementedException)
                && !(throwable instanceof MissingBackpressureException)
                && !(throwable instanceof IllegalStateException)
                && !(throwable instanceof NullPointerException)
                && !(throwable instanceof IllegalArgumentException)
                && !(throwable instanceof CompositeException)) {
            // Any type outside the six listed is wrapped. For example, an IOException reaches the
            // handler as an UndeliverableException whose cause is that IOException, while an
            // IllegalStateException is delivered as is.
            e = new UndeliverableException(throwable);
        }
        e.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }
}
