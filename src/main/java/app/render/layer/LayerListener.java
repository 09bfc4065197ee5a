package app.render.layer;

/**
 * Hears the adds and removes of a layer ObservableList; clearing is true while it is cleared.
 */
public class LayerListener {
    public boolean clearing;

    public void onItemAdded(DateParser item) {
    }

    public void onItemRemoved(DateParser item) {
    }

    public void onChanged() {
    }
}
