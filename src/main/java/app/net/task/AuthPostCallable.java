/*
 * Sends a form-encoded POST with preemptive Basic authentication through Apache HttpClient and
 * returns the raw response from call. The parameters, the target URI and the credentials are held
 * only through weak references. The caller must therefore keep its own references to them until
 * call has run. A new client is built on each call, and the credentials are registered for any
 * auth scope, while the Basic scheme is cached for the URI's host.
 */
package app.net.task;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpCoreContext;

public class AuthPostCallable implements Callable {
    public WeakReference<List<NameValuePair>> paramsRef;
    public WeakReference<URI> uriRef;
    public WeakReference<UsernamePasswordCredentials> credentialsRef;

    public AuthPostCallable(final List<NameValuePair> params, final URI uri, final UsernamePasswordCredentials credentials) {
        this.paramsRef = new WeakReference<>(params);
        this.uriRef = new WeakReference<>(uri);
        this.credentialsRef = new WeakReference<>(credentials);
    }

    @Override
    public Object call() throws Exception {
        final CloseableHttpClient httpClient = HttpClientBuilder.create().build();

        final URI uri = uriRef.get();
        final List<NameValuePair> params = paramsRef.get();

        HttpPost httppost = new HttpPost(uri);
        // Parameters are written into the body as form fields encoded in UTF-8.
        final UrlEncodedFormEntity array = new UrlEncodedFormEntity(params, "UTF-8");
        httppost.setEntity(array);

        final UsernamePasswordCredentials credentials = credentialsRef.get();

        final URI uri2 = uriRef.get();
        final BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(AuthScope.ANY, credentials);

        // Create AuthCache instance
        final AuthCache authCache = new BasicAuthCache();
        // Generate BASIC scheme object and add it to the local
        // auth cache
        final HttpHost targetHost = new HttpHost(uri2.getHost());
        // With a BasicScheme already cached for the host, the client sends the Authorization
        // header on the first request instead of waiting for a 401 challenge.
        authCache.put(targetHost, new BasicScheme());

        // Add AuthCache to the execution context
        final HttpCoreContext localContext = new HttpClientContext(new BasicHttpContext());
        // HttpClient looks up the credentials provider and the auth cache under these attribute
        // keys, which ties both objects to this one execution.
        localContext.setAttribute("http.auth.credentials-provider", credsProvider);
        localContext.setAttribute("http.auth.auth-cache", authCache);

        return httpClient.execute(httppost, localContext);
    }
}
