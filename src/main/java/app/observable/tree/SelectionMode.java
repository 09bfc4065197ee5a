/*
 * Three selection levels: none, a single item, or multiple.
 */
package app.observable.tree;

public enum SelectionMode {
    NONE,
    SINGLE,
    MULTIPLE
}
