/*
 * Builds and stores an Apache HTTP client for one backend host. connect() records the credentials,
 * registers HTTP on port 80 and HTTPS on port 443, and fills the public fields that callers use to
 * send authenticated requests. The client, connection manager and context stay null until a
 * connect() call succeeds. The credentials provider is stored in httpContext rather than in the
 * client, so a request offers the username and password only when it is executed with that
 * context.
 */
package app.net.task;

import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 *
 * An HTTP connection to a backend server.
 */
public class HttpConnection {

    public DefaultHttpClient httpClient;
    public BasicHttpContext httpContext;
    public ThreadSafeClientConnManager connManager;
    public PasswordAuthentication credentials;

    public boolean connect(String name, String password, String region) {
        credentials = new PasswordAuthentication(name, password.toCharArray());

        BasicHttpParams httpParams = new BasicHttpParams();
        try {
            URL url = new URL(region);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // Connection timeout (0 means no timeout)
            HttpConnectionParams.setConnectionTimeout(httpParams, 0);
            // Socket timeout (0 means no timeout)
            HttpConnectionParams.setSoTimeout(httpParams, 0);
            // The socket buffer size is taken from StreamDownloadTask.bufferSize, which the
            // download and request code also uses.
            HttpConnectionParams.setSocketBufferSize(httpParams, StreamDownloadTask .bufferSize);
            // These two parameters cap the connection pool at one connection in total and one per
            // route, so only one request at a time can hold a connection from this client.
            httpParams.setParameter("http.conn-manager.max-total", 1);
            httpParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(1));
            // Sends "Expect: 100-continue" with request bodies, so the server can refuse a request
            // before its body is transmitted.
            httpParams.setParameter("http.protocol.expect-continue", true);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "utf8");


            BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(new AuthScope(url.getHost(), AuthScope.ANY_PORT), new UsernamePasswordCredentials(name, password));
            connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(connManager, httpParams);
            httpContext = new BasicHttpContext();
            httpContext.setAttribute(ClientContext.CREDS_PROVIDER, credentialsProvider);
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception x) {
            return false;
        }
    }
}
