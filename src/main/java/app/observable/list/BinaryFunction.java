package app.observable.list;

/**
 * Two-argument callback; ObservableTree uses it as a comparator returning negative, zero or
 * positive.
 */
public interface BinaryFunction<TArg1, TArg2, TResult> {
    /**
     * Executes a binary function.
     * @param arg1 The first argument.
     * @param arg2 The second argument.
     * @return The result of the operation.
     */
    public TResult apply(TArg1 arg1, TArg2 arg2);
}
