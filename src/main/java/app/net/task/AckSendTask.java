/*
 * Posts a single form field, sync_required, to the sync status URL in the background, then tells
 * the SyncListener on the main thread that the sync is done. The URL is the configuration's status
 * server URL followed by its URL extension for the context. A CredentialAuthenticator is installed
 * as the process-wide default Authenticator before the connection opens. As a result, the
 * listener's getCredentials answers any password challenge the connection meets.
 */
package app.net.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.prinolin.scrypto.configuration.ConfigurationManager;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class AckSendTask extends AsyncTask<Boolean, Void, Void> {
    public static final String TAG = AckSendTask.class.getSimpleName();
    public final WeakReference<Context> contextRef;
    public final ConfigurationManager config;
    public final SyncListener listener;

    public AckSendTask(final Context context, final ConfigurationManager manager, final SyncListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.config = manager;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Boolean... aBoolean) {
        // The first argument is required, and the form sends its negation, so passing true posts
        // sync_required=false.
        final boolean result = aBoolean[0];

        // If the context was collected or the configuration or listener is missing, nothing is
        // sent, but onPostExecute still reports done when a listener exists.
        if (contextRef.get() == null || config == null || listener == null) {
            return null;
        }

        HttpURLConnection urlConnection = null;
        StringBuilder sb = new StringBuilder(this.config.getSyncStatusServerUrl());
        final String urlExtension = config.getUrlExtension(contextRef.get());
        sb.append(urlExtension);
        final String urlString = sb.toString();

        try {
            URL url = new URL(urlString);
            final CredentialAuthenticator auth = new CredentialAuthenticator(this);
            Authenticator.setDefault(auth);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            List<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("sync_required", Boolean.toString(!result)));

            final UrlEncodedFormEntity array = new UrlEncodedFormEntity(params);

            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());

            array.writeTo(os);
            os.flush();
            os.close();
            final String responseMessage = urlConnection.getResponseMessage();
            final int responseCode = urlConnection.getResponseCode();
        } catch (IOException e) {
            Log.e(TAG, "Erorr on Sending ACK", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (listener != null) {
            listener.onSyncDone();
        }
    }
}
