package app.net.task;

import android.os.Handler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HttpContext;

/**
 * Request inputs are held weakly, so subclasses must check each reference for null before use.
 */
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
     * Each call builds a new client from a builder set up with mode. The given context is passed
     * straight to execute.
     */
    public HttpResponse execute2(HttpPost postRequest, HttpContext context) throws IOException {

        e.a.b.e.d.a_2.a_3 builder = e.a.b.e.d.a_2.b();
        builder.k = mode;
        e.a.b.e.d.a_2 httpSource = builder.a();

        e.a.b.k.f.j connManager = new e.a.b.k.f.j();
        connManager.a = httpSource;

        HttpClient httpClient = (HttpClient) connManager.a();

        // Retrieve content from server and return response
        return (httpClient.execute(postRequest, context));
    }
}
