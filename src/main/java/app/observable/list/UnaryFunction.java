package app.observable.list;

/**
 * One-argument callback; ObservableTree uses it both as a Boolean filter and as a grouping-key
 * function.
 */
public interface UnaryFunction<TArg, TResult> {
    /**
     * Executes a unary function.
     * @param arg The argument to be applied.
     * @return The result of the operation.
     */
    public TResult apply(TArg arg);
}
