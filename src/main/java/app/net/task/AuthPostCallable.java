package app.net.task;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * Posts form parameters to a URI with Basic credentials prepared up front and returns the
 * response.
 */
public class AuthPostCallable implements Callable {
    /**
     * Only weak references are held, so the caller must keep params, uri and credentials reachable
     * until call() runs.
     */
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
        final e.a.b.k.f.e_2 httpClient = new e.a.b.k.f.j().a();

        final URI uri = uriRef.get();
        final List<NameValuePair> params = paramsRef.get();

        HttpPost httppost = new HttpPost(uri);
        final UrlEncodedFormEntity array = new UrlEncodedFormEntity(params);
        httppost.setEntity(array);

        final UsernamePasswordCredentials credentials = credentialsRef.get();

        final URI uri2 = uriRef.get();
        final BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
        // The credentials apply to any host, port and realm.
        credsProvider.setCredentials(AuthScope.ANY, credentials);

        // Create AuthCache instance
        final e.a.b.e.a_2 authCache = new e.a.b.k.f.b_2();
        // Generate BASIC scheme object and add it to the local
        // auth cache
        final HttpHost targetHost = new HttpHost(uri2.getHost());
        // Caching a Basic scheme for the target host lets credentials go with the first request
        // instead of after a 401 challenge.
        authCache.a(targetHost, new BasicScheme());

        // Add AuthCache to the execution context
        final e.a.b.o.c_2 localContext = new e.a.b.e.g.a_2(new e.a.b.o.a_2());
        // These are the standard HttpClient context keys for the credentials provider and the auth
        // cache; they apply only to this execution.
        localContext.b.setAttribute("http.auth.credentials-provider", credsProvider);
        localContext.b.setAttribute("http.auth.auth-cache", authCache);

        // The response is returned with its entity unread.
        return httpClient.execute(httppost, localContext);
    }
}
