/*
 * Hooks the overlay uses for timing, URL opening and display notices.
 */
package app.preview.overlay;

public interface ResultOverlayHost {
    String getUrl();

    String getRefreshRate();

    void openUrl(String url);

    void showError();

    void onShown();
}
