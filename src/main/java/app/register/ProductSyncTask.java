/*
 * Connects a product sync to a SyncCallback and supplies the shared HttpConnection's client,
 * context and credentials to the sync machinery. On a 2xx completion it replaces the stored code
 * combinations, responses and code tuples with the products from ConfigurationManager. It then
 * sends an acknowledgement through AckSendTask that carries whether those database writes
 * succeeded. Other status codes go straight to onFinish, and sync lifecycle and progress events
 * are forwarded to the callback.
 */
package app.register;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.model.ZoneData;
import app.net.task.AckSendTask;
import app.net.task.HttpConnection;
import app.net.task.ProductTaskListener;
import app.net.task.SyncListener;


import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.dao.DBInterface;

import java.net.PasswordAuthentication;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

public class ProductSyncTask implements ProductTaskListener, SyncListener {

    public final DBInterface db;
    public final SyncCallback callback;
    public final Context context;
    public final HttpConnection session;
    public final ConfigurationManager configManager;

    public ProductSyncTask(Context context, HttpConnection session, ConfigurationManager configManager, DBInterface db, SyncCallback callback) {
        this.context = context;
        this.session = session;
        this.configManager = configManager;
        this.db = db;
        this.callback = callback;
    }

    @Override
    public HttpClient getHttpClient() {
        return (HttpClient) session.httpClient;
    }

    @Override
    public void onComplete(Integer statusCode) {
        boolean success = false;
        // Only 200 through 299 pass, so 204 proceeds while 199 or 300 goes to onFinish.
        if (!(statusCode < 200 || statusCode >= 300)) {
            Map<Integer, ZoneData> products = configManager.getProducts();
            if (products != null) {
                try {
                    // Deletes run before inserts so the tables hold only the new products. An
                    // SQLiteException at any step leaves success false, but the acknowledgement is
                    // still sent, and null products also send it with false.
                    db.deleteAllCodeCombinations();
                    db.deleteAllResponses();
                    db.deleteAllCodeTuple();
                    db.insertCodeCombinationsBulk(products);
                    db.insertResponses(products);

                    success = true;
                } catch (SQLiteException e) {
                    Log.w("a","SQLite Exception :"+e);
                }
            }
            new AckSendTask(this.context, this.configManager, this).execute(Boolean.valueOf(success));
        } else {
            this.callback.onFinish();
        }
    }

    @Override
    public void onSyncPrepared() {
        callback.onSyncStart();
    }

    @Override
    public void onSyncDone() {
        callback.onSyncDone();
    }

    /**
     * This path ends the flow through onFinish; onSyncPrepared is the method that reports the
     * start.
     */
    @Override
    public void onSyncStarted() {
        callback.onFinish();
    }

    @Override
    public HttpContext getHttpContext() {
        return session.httpContext;
    }

    @Override
    public PasswordAuthentication getCredentials() {
        return session.credentials;
    }

    @Override
    public void onProgress(int progress) {
        callback.onStatus(progress);
    }
}
