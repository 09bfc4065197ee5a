/*
 * Two notices: a component is ready, or it has closed.
 */
package app.preview.surface;

public interface StateListener {

    void onReady();

    void onClosed();
}
