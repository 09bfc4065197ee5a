package app.net.task;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Base class describing the required properties of a HTTP Request.
 */
public abstract class HttpRequestSpec {        
    
    /**
     * Create method for an HTTP request.
     * 
     * @return The specific HTTP request.
     */
    public abstract HttpUriRequest createRequest();
    
    /**
     * Get Context method for an HTTP request.
     * 
     * @return The specific HTTP context.
     */
    public abstract HttpContext getContext();
    
    /**
     * Callback method for the response of an HTTP request.
     * 
     * @param result Response to be received by the request. 
     */
    public abstract void onResult(HttpResult result);

}
