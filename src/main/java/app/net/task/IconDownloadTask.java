/*
 * Fetches icon bytes through StreamDownloadTask.download and saves them only when download reports
 * success, then reports the HTTP status to the IconListener. The saved file is named from the
 * icon's area and action ids. loadIcon rebuilds the same name to decode that file, so the two
 * names must stay in step. Both sides resolve the directory through getIconFile.
 */
package app.net.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.prinolin.scrypto.configuration.ConfigurationManager;

import app.http.task.TaskConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Downloads an icon and stores it in the private IMG_ICON directory.
 */
public class IconDownloadTask extends StreamDownloadTask {
    public final static String TAG = IconDownloadTask.class.getSimpleName();
    public final WeakReference<Context> contextRef;
    public final WeakReference<ConfigurationManager> managerRef;
    public final WeakReference<TaskConfig> iconRef;
    public final WeakReference<IconListener> listenerRef;

    public IconDownloadTask(Context context, ConfigurationManager configManager, TaskConfig icon, IconListener listener) {
        super(listener);
        this.contextRef = new WeakReference<>(context);
        this.managerRef = new WeakReference<>(configManager);
        this.iconRef = new WeakReference<>(icon);
        this.listenerRef = new WeakReference<>(listener);
    }

    public static File getIconFile(final String path, final Context context) {
        // getDir creates the directory if needed, so the exists check and mkdirs act as a second
        // guard.
        final File dir = context.getDir("IMG_ICON", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, path);
    }

    public static Bitmap loadIcon(final int areaId, final int actionId, final Context context) {
        final File file = getIconFile("ICON_" + areaId + "_" + actionId, context);
        // decodeFile returns null when the file is missing or cannot be decoded, so callers must
        // handle null for icons not yet downloaded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    public Integer doInBackground(String... params) {
        if (managerRef.get() != null && contextRef.get() != null && iconRef.get() != null) {
            final String urlIcon = iconRef.get().iconUrl;
            final int id = iconRef.get().areaId;
            final int size = iconRef.get().iconSize;

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
            // The icon size is passed as the known total, so progress is measured against it
            // rather than against Content-Length. The file is written only when download reports
            // that at least Content-Length bytes arrived.
            if (download(iconRef.get().iconUrl + managerRef.get().getUrlExtension(contextRef.get()), 0, iconRef.get().iconSize, true, outputStream)) {
                final String fileName = new StringBuilder().append("ICON_").append(iconRef.get().areaId).append("_").append(iconRef.get().actionId).toString();
                if (contextRef.get() != null) {
                    final File file = getIconFile(fileName, contextRef.get());
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        // A failure to open or write the file is ignored and does not change the
                        // status passed to the listener.
                        outputStream.writeTo(stream);
                    } catch (FileNotFoundException err) {
                    } catch (IOException err) {
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException err) {
                            }
                        }
                    }
                }
                try {
                    outputStream.close();
                } catch (IOException err2) {
                    Log.e(TAG, "Error on closing Icon", err2);
                }
            }
        }
        // If any weak reference was cleared, no download runs and the field's default of 0 is
        // returned.
        return lastStatusCode;
    }

    @Override
    public void onPostExecute(Integer result) {
        if (listenerRef.get() != null) {
            listenerRef.get().onIconLoaded(result);
        }
    }
}
