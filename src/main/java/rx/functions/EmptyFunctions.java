/*
 * Provides shared do-nothing callbacks for Runnable, RxJava Action and Consumer, plus a consumer
 * for errors. Each is kept as one static instance so callers can reuse it instead of allocating a
 * new one.
 */
package rx.functions;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Common functional interface instances.
 */
public final class EmptyFunctions {

    public static final class EmptyRunnable implements Runnable {
        @Override public void run() { }

        /**
         * Fixed names make these shared instances easy to recognize when they are printed or
         * logged.
         */
        @Override public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyAction implements Action {

        @Override public void run() { }

        @Override public String toString() {
            return "EmptyAction";
        }
    }

    public static final class EmptyConsumer implements Consumer<Object> {
        @Override public void accept(Object v) { }

        @Override public String toString() {
            return "EmptyConsumer";
        }
    }

    public static final class ErrorConsumer implements Consumer<Throwable> {
        @Override public void accept(Throwable error) {
            // Wraps the error so that an unhandled onError reaches the global RxJavaPlugins
            // handler instead of being dropped; unlike the other classes, this one keeps the
            // default toString.
            RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
        }
    }

    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final Action EMPTY_ACTION = new EmptyAction();

    public static final Consumer<Object> EMPTY_CONSUMER = new EmptyConsumer();

    public static final Consumer<Throwable> ERROR_CONSUMER = new ErrorConsumer();
}
