/*
 * Downloads the configuration by POST through the StreamDownloadTask helper and hands the bytes to
 * the ConfigurationManager to load. It then maps the outcome to a small result code for the
 * listener. The request URL is the given string with &version=17 appended.
 */
package app.net.task;

import android.content.Context;

import com.prinolin.scrypto.configuration.ConfigurationManager;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class ConfigFetchTask extends StreamDownloadTask {
    public static final String TAG = ConfigurationManager.class.getSimpleName();

    public WeakReference<ConfigListener> callbackRef;
    public String url;
    public WeakReference<ConfigurationManager> managerRef;
    public final WeakReference<Context> contextRef;

    public ConfigFetchTask(ConfigListener callback, ConfigurationManager configManager, String urlExtension, Context asset) {
        super(callback);
        this.callbackRef = new WeakReference<>(callback);
        this.url = urlExtension + "&version=17";
        this.managerRef = new WeakReference<>(configManager);
        this.contextRef = new WeakReference<>(asset);
    }

    @Override
    public Integer doInBackground(String... params) {
        final int buffSize = 8192;

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(buffSize);
        download(this.url, 0, 0, false, outputStream);

        final int result = lastStatusCode;
        if (callbackRef.get() != null) {
            // Called on the background thread, before the configuration is loaded and whatever the
            // status was.
            callbackRef.get().onConfigDownloaded();
        }

        if (result >= 200 && result < 300) {
            if (managerRef.get() == null || contextRef.get() == null || !managerRef.get().loadConfigFile(outputStream.toByteArray(), contextRef.get())) {
                // A 2xx response whose body fails to load, or whose manager or context has been
                // collected, becomes 5, which onPostExecute reports as 4.
                return 5;
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Integer result) {
        // Codes map as follows: 2xx to 1, 401 to 2, -2 to 3 and anything else to 4.
        if (callbackRef.get() == null) {
        } else if (result >= 200 && result < 300) {
            callbackRef.get().onResult(1);
        } else if (result == 401) {
            callbackRef.get().onResult(2);
        } else if (result == -2) {
            callbackRef.get().onResult(3);
        } else {
            callbackRef.get().onResult(4);
        }
    }
}
