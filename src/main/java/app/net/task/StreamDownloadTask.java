/*
 * Supplies the download loop that the configuration and icon tasks share. download POSTs to a URL
 * with the client and context from an HttpSource and records the status in lastStatusCode. For a
 * 2xx response it copies the body into the caller's stream and publishes the progress as a
 * percentage. Subclasses call download from doInBackground and read lastStatusCode afterwards.
 * download closes the output stream in its finally block, but a ByteArrayOutputStream can still be
 * read after that.
 */
package app.net.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HttpContext;

/**
 * Base task that POSTs to a URL and copies the response body into an output stream.
 */
public abstract class StreamDownloadTask extends AsyncTask<String, Integer, Integer> {

    public static final String TAG = StreamDownloadTask.class.getSimpleName();
    public static int bufferSize = 8 * 1024; // 8k
    public HttpSource source;
    public int lastStatusCode;
    public long totalBytes;

    public StreamDownloadTask() {
    }

    public StreamDownloadTask(HttpSource source) {
        this.source = source;
    }

    /**
     * execute starts the task with one empty string argument and the method returns true
     * regardless; like any AsyncTask, a second start on the same instance throws
     * IllegalStateException.
     */
    public boolean start() {
        this.execute("");
        return true;
    }

    public boolean download(String dataHref, long totalDone, long total, boolean totalKnown, OutputStream outputStream) {
        InputStream inputStream = null;
        try {
            HttpResponse response = null;
            try {
                URI uri = new URI(dataHref);

                // The status is reset to -1 only after the URI parses, so a request that gets no
                // response reports -1, while a bad URI leaves the previous value.
                lastStatusCode = -1;

                HttpClient httpClient = source != null ? source.getHttpClient() : null;
                HttpPost httpPost = new HttpPost(uri);

                HttpContext httpContext = source != null ? source.getHttpContext() : null;

                response = httpClient.execute(httpPost, httpContext);
                String responseTxt = response.toString();
                lastStatusCode = response.getStatusLine().getStatusCode();

                long updateSize;
                if (lastStatusCode >= 200 && lastStatusCode < 300) {
                    // Content-Length is -1 when the server omits it, and then the final done >=
                    // updateSize check passes for any body that was read.
                    updateSize = response.getEntity().getContentLength();
                    // without a known total, progress is based on the Content-Length
                    if (!totalKnown) {
                        total = updateSize;
                    }

                    totalBytes = total;

                    inputStream = new BufferedInputStream(response.getEntity().getContent(), 8192);
                } else {
                    // consumeContent releases the connection for a non-2xx response before the
                    // method returns false.
                    response.getEntity().consumeContent();
                    outputStream.close();
                    return false;
                }

                byte[] buffer = new byte[8192];
                long done = 0;
                int otemp;
                while ((otemp = inputStream.read(buffer)) != -1) {
                    // Cancellation stops the copying but still falls through to the size check
                    // after the loop.
                    if (isCancelled()) {
                        break;
                    }
                    done += otemp;
                    totalDone += otemp;

                    // Progress is the running total as a percentage of the expected total; for
                    // example, totalDone 4096 of total 16384 gives 25, and a total of zero gives
                    // 0.
                    final int progress = total == 0 ? 0 : (int) (100 * totalDone / total);

                    outputStream.write(buffer, 0, otemp);
                    publishProgress(progress);
                }

                // Success means at least Content-Length bytes were copied, regardless of the total
                // used for progress.
                return done >= updateSize;
            } catch (ClientProtocolException e) {
                Log.w(TAG, "doInBackground -ClientProtocolException STOP error", e);
            } catch (IOException e) {
                Log.w(TAG, "doInBackground - IOException STOP error", e);
            } catch (URISyntaxException e) {
                Log.w(TAG, "doInBackground - URISyntaxException STOP error", e);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "doInBackground - IllegalArgumentException STOP error", e);
            } catch (IllegalStateException e) {
                Log.w(TAG, "doInBackground - IllegalStateException STOP error", e);
            }

            return false;
        } finally {
            try {
                outputStream.flush();
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Exception ", e);
            }
        }
    }
}
