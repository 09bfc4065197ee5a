package app.render.layer;

/**
 * Item of a layer ObservableList; index is its place in the list, -1 once removed.
 */
public class DateParser {
    public int index = -1;
}
