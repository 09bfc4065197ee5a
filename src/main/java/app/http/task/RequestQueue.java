/*
 * Runs icon downloads one after another. runNext takes the next TaskConfig from iterator and
 * starts an IconDownloadTask with this queue as its IconListener. Each onIconLoaded callback calls
 * runNext again, so downloads form a chain. When the iterator is exhausted, the CompletionListener
 * is told. iterator must be assigned before the first runNext call.
 */
package app.http.task;

import android.content.Context;

import app.net.task.HttpConnection;
import app.net.task.IconDownloadTask;
import app.net.task.IconListener;

import com.prinolin.scrypto.configuration.ConfigurationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

public class RequestQueue implements IconListener {
    public List<TaskConfig> tasks = new ArrayList<TaskConfig>();

    public final CompletionListener completionListener;
    public final Context context;
    public final ConfigurationManager configurationManager;
    public final HttpConnection connection;
    /**
     * Raw Iterator whose elements runNext casts to TaskConfig, so any other element type throws
     * ClassCastException.
     */
    public Iterator iterator;


    public RequestQueue(ConfigurationManager configurationManager, HttpConnection connection, Context context, CompletionListener completionListener) {
        this.configurationManager = configurationManager;
        this.connection = connection;
        this.context = context;
        this.completionListener = completionListener;
    }

    @Override
    public HttpContext getHttpContext() {
        return connection.httpContext;
    }

    @Override
    public HttpClient getHttpClient() {
        // Throws ClassCastException if connection.httpClient is not an HttpClient.
        return (HttpClient) connection.httpClient;
    }

    public void runNext() {
        if(iterator.hasNext()) {
            TaskConfig newTask = (TaskConfig) iterator.next();

            // A null element starts no download, so no onIconLoaded comes back through this class
            // to advance the chain.
            if(newTask != null) {
                new IconDownloadTask(context, configurationManager, newTask, this).start();
            }
        }
        else {
            completionListener.onFinished();
        }
    }


    @Override
    public void onIconLoaded(Integer index) {
        runNext();
    }
}
