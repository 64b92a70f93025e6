package coroutines;

import functions.UnaryFunction;

/**
 * Acts both as a pending state and as a unary function. Subclasses receive the cancellation cause
 * in handle.
 */
public abstract  class CancelHandler  implements PendingState,UnaryFunction{
    public abstract void handle(Throwable cause) ;
}
