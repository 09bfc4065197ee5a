package app.net.task;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * General interface for Tasks holding HttpClient and HttpContext references.
 */

public interface HttpSource {
    /**
     * StreamDownloadTask executes its POST with this client and the context from getHttpContext.
     */
    HttpClient getHttpClient();

    HttpContext getHttpContext();
}
