/*
 * Runs one HTTP request described by an HttpRequestSpec on a background thread and passes the
 * status code back to that spec on the main thread. doInBackground builds a new client with its
 * own thread-safe connection manager for HTTP on port 80 and HTTPS on port 443. It then asks the
 * spec for the request and the context, executes the request and reads the body line by line. The
 * returned HttpResult starts with status 0, and onResult receives that value when the request
 * fails before a status line arrives.
 */
package app.net.task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * General class for HTTP Requests using AsyncTask.
 */
public class HttpRequestTask  extends AsyncTask {

    public static final String TAG = HttpRequestTask.class.getSimpleName();

    public HttpRequestSpec listener;

    /**
     * Constructor for the HttpRequest Task class, using a listener which holds specific properties for the request.
     * 
     * @param listener The listener containing specific properties for the request.
     */
    public HttpRequestTask(HttpRequestSpec listener) {
        this.listener = listener;
    }
    
    @Override
    public Object doInBackground(Object[] urls) {
        HttpEntity entity = null;
        String jsonStr = "";
        HttpResult result = new HttpResult(0, "");

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        AbstractHttpClient httpClient = new DefaultHttpClient(cm, params);

        try{ 
            if(listener!=null){
                HttpUriRequest httpUriRequest = listener.createRequest();

                // The spec supplies the execution context, so any authentication or cookie state
                // it carries applies to this request.
                HttpResponse response = httpClient.execute(httpUriRequest, listener.getContext());

                // The status is recorded before the body is read, so a failure while reading still
                // reports the real status code.
                result.statusCode = response.getStatusLine().getStatusCode();
                int status = response.getStatusLine().getStatusCode();
                entity = response.getEntity();

                if (entity != null) {
                    InputStream httpErrorStream = entity.getContent();
                    if (httpErrorStream != null) {

                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpErrorStream));
                        String line;

                        // Lines are joined without their line breaks.
                        while ((line = reader.readLine()) != null) {
                            jsonStr += line;
                        }
                        httpErrorStream.close();

                        reader.close();
                    }
                }
            }
        }catch(Exception e){
        }
        
        return result;
    }

    @Override
    public void onPostExecute(Object result) {

        // return result
        if(listener!=null){
            // The cast holds because doInBackground returns only HttpResult objects.
            listener.onResult((HttpResult)result);
        }
    }

}
