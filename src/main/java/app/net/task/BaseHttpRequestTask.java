/*
 * Base for tasks that POST form data. The constructor holds the reply handler, the parameters and
 * the target URI only through weak references, so a subclass must check each reference for null
 * before using it. execute2 then sends a request the subclass has already built. The int passed as
 * mode is applied as the client's connect timeout in milliseconds.
 */
package app.net.task;

import android.os.Handler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;

public abstract class BaseHttpRequestTask {

    public WeakReference<Handler> handlerRef;
    public WeakReference<URI> uriRef;
    public int mode;

    public WeakReference<List<NameValuePair>> paramsRef;

    // Construct a new BaseHttpRequestTask
    public BaseHttpRequestTask(Handler listener, List<NameValuePair> params, URI uri, int mode) {
        this.handlerRef = new WeakReference<>(listener);
        this.paramsRef = new WeakReference<>(params);
        this.uriRef = new WeakReference<>(uri);
        this.mode = mode;
    }

    /**
     * Each call builds a new client with only the connect timeout set, so no pooled connections or
     * settings carry over between requests. The caller supplies the context and must handle any
     * IOException.
     */
    public HttpResponse execute2(HttpPost postRequest, HttpContext context) throws IOException {

        RequestConfig.Builder builder = RequestConfig.custom();
        builder.setConnectTimeout(mode);
        RequestConfig httpSource = builder.build();

        HttpClientBuilder connManager = HttpClientBuilder.create();
        connManager.setDefaultRequestConfig(httpSource);

        HttpClient httpClient = (HttpClient) connManager.build();

        // Retrieve content from server and return response
        return (httpClient.execute(postRequest, context));
    }
}
