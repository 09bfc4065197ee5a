/*
 * Result categories ResultsAdapter switches on to choose a status label.
 */
package app.preview.results;

public enum ResultType {
    A,
    VALUE,
    N,
    R,
    INSTRUCTION,
    OTHER
}
