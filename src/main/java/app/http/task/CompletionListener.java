/*
 * Receives a single callback when RequestQueue's iterator has no more tasks.
 */
package app.http.task;

public interface CompletionListener {
    void onFinished();
}
