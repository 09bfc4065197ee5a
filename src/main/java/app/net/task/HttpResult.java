package app.net.task;

/**
 * Representation of HTTP Request result.
 */
public class HttpResult {
    
    /**
     * HTTP status code.
     */
    public int statusCode;

    /**
     * The message argument is not stored; only the status code is kept.
     */
    public HttpResult(int retCode, String msg) {
        this.statusCode = retCode;
    }

}
