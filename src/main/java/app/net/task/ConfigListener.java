/*
 * Receives the configuration download notice and the final result code.
 */
package app.net.task;

public interface ConfigListener extends HttpSource {
    void onConfigDownloaded();

    void onResult(int resultViewId);
}
