package coroutines;

import continuation.Resumable;
import core.UnitType;
import functions.UnaryFunction;

/**
 * A Resumable that also takes a handler, which is given the cause when the work is cancelled.
 */
public interface CancelAware<T> extends Resumable<T> {
    public void onCancellation(UnaryFunction<? super Throwable, UnitType> handler) ;
}
