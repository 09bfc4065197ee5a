/*
 * Receives an icon download's HTTP status once the task ends.
 */
package app.net.task;

public interface IconListener extends HttpSource {
    void onIconLoaded(Integer result);
}
