/*
 * Uploads stored verification results one at a time as multipart POSTs and records each item's
 * sent state in the database. run calls updateNotSentResultState and fetches the results. For each
 * ZoneConfig it then builds a body holding the labelled image file and a gzip-compressed
 * {"results":[...]} JSON part, writes state 1, and posts with the session's HttpContext. On HTTP
 * 200 markUploaded writes state 2 and deletes the image; otherwise state 0 is written. currentItem
 * passes the item being sent to updateState and markUploaded. All collaborators are held weakly,
 * and run does nothing unless the database and session are still reachable.
 */
package app.net.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.camera2.VerificationJson;
import app.model.ZoneConfig;
import app.storage.ImageStorage;

import com.prinolin.scrypto.dao.DBInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultUploader implements Runnable {

    public static final String TAG = ResultUploader.class.getSimpleName();

    public final String uploadUrl;
    public final WeakReference<HttpConnection> sessionRef;
    public final WeakReference<DBInterface> dbRef;
    public final WeakReference<Context> contextRef;
    public final WeakReference<CodeCallback> listenerRef;

    public List<ZoneConfig> results;
    /**
     * This is the number of results selected, and it goes to the listener after the loop whatever
     * each upload's outcome.
     */
    public int resultCount;

    /**
     * Set on each loop pass; updateState and markUploaded do nothing while it is null.
     */
    public UploadItem currentItem;

    public ResultUploader(Context context, CodeCallback listener, DBInterface dbInterface, HttpConnection session, String maxResultsToUpload) {
        contextRef = new WeakReference<Context>(context);
        dbRef = new WeakReference<DBInterface>(dbInterface);
        sessionRef = new WeakReference<HttpConnection>(session);
        SharedPreferences prefs = null;
        if (contextRef.get() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        }
        // The context must still be reachable here, since prefs is only assigned when it is;
        // maxResultsToUpload is appended as plain text.
        uploadUrl = prefs.getString("upload_url", "") + maxResultsToUpload;
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Closing the gzip stream in finally writes its trailer before the bytes are read, and any
     * close error is ignored.
     */
    public final byte[] compress(JSONObject jsonObject) throws IOException {
        String str = jsonObject.toString();
        str = str.trim();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(bos);
            gzipOutputStream.write(str.getBytes("UTF-8"));
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bos.toByteArray();
    }

    @Override
    public void run() {
        if ((null != dbRef.get()) && (null != sessionRef.get())) {
            dbRef.get().updateNotSentResultState();

            results = dbRef.get().selectResults(null);
            resultCount = results.size();

            for (ZoneConfig item : results) {
                File mFileTemp = null;
                MultipartEntityBuilder multipartEntityBuilder = null;
                JSONArray jsonResultList;
                JSONObject jsonResultItem;
                JSONObject jsonResultObject;

                if (contextRef.get() != null) {
                    multipartEntityBuilder = MultipartEntityBuilder.create();
                    multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                    jsonResultObject = new JSONObject();
                    jsonResultList = new JSONArray();

                    jsonResultItem = null;
                    // Reset for each item, so that a failed JSON build leaves it null and the
                    // later state writes skip that item.
                    currentItem = null;
                    if (null != item) {
                        try {
                            jsonResultItem = VerificationJson.buildVerificationJson(item);
                            // An unlabelled item is sent with its JSON part only; the label serves
                            // as both the part name and the image file name.
                            if (null != item.label) {
                                mFileTemp = ImageStorage.getResultFile(contextRef.get(), item.label);
                                multipartEntityBuilder.addPart(item.label, new FileBody(mFileTemp, ContentType.DEFAULT_BINARY, mFileTemp.getName()));
                            }
                            // The id passed to updateResult later is item.params.type.
                            currentItem = new UploadItem(item.params.type, item.label);
                            jsonResultList.put(jsonResultItem);
                        } catch (JSONException e1) {
                            Log.e(TAG, "Error on formatting JSON results :", e1);
                        }
                    }
                    try {
                        // When the item fails to format, an empty results array is still
                        // compressed and attached.
                        jsonResultObject.put("results", jsonResultList);
                        byte[] jsonBytes = compress(jsonResultObject);
                        ByteArrayBody jsonResults = new ByteArrayBody(jsonBytes, ContentType.DEFAULT_BINARY, null);
                        multipartEntityBuilder.addPart("json", jsonResults);
                    } catch (JSONException e1) {
                        Log.e(TAG, "Error on formatting global JSON results :", e1);
                    } catch (IOException e1) {
                        Log.e(TAG, "Error on compressing JSON results :", e1);
                    }
                }
                int httpResponseStatusCode;
                String httpResponseText;
                // State 1 is written before the request, so an interrupted upload leaves the item
                // at 1 rather than 0 or 2.
                updateState(1);

                // A client is created and closed for each item; only the session's HttpContext is
                // shared between requests.
                CloseableHttpClient httpClient = HttpClientBuilder.create().build();
                try {
                    URI uploadUri = new URI(uploadUrl);
                    HttpPost httpRequest = new HttpPost(uploadUri);
                    httpRequest.setEntity(multipartEntityBuilder.build());
                    HttpResponse response = httpClient.execute(httpRequest, sessionRef.get().httpContext);
                    httpResponseStatusCode = response.getStatusLine().getStatusCode();
                    httpResponseText = response.getStatusLine().getReasonPhrase();
                    // Only 200 counts as uploaded, so a 201, for example, is recorded as state 0.
                    if (httpResponseStatusCode == HttpURLConnection.HTTP_OK) {
                        markUploaded();
                    } else {
                        updateState(0);
                    }
                } catch (URISyntaxException e) {
                    String errorStr = e.getLocalizedMessage();
                    updateState(0);
                } catch (ClientProtocolException e) {
                    String errorStr = e.getLocalizedMessage();
                    updateState(0);
                } catch (IOException e) {
                    String errorStr = e.getLocalizedMessage();
                    updateState(0);
                } finally {
                    try {
                        httpClient.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener receives the count of selected results, not the count of successful
            // uploads.
            if (null != listenerRef.get())
                listenerRef.get().onCodeReceived(resultCount);
        }
    }

    /**
     * Runs only while the context is reachable. It writes state 2, deletes the image and clears
     * currentItem, and any exception along the way is only logged.
     */
    public final void markUploaded() {
        if (contextRef.get() != null) {
            try {
                if (null != currentItem) {
                    dbRef.get().updateResult(currentItem.resultId, 2);
                    if ((null != currentItem.fileName)) {
                        File mFileTemp = ImageStorage.getResultFile(contextRef.get(), currentItem.fileName);
                        mFileTemp.delete();
                    }
                    currentItem = null;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error Happened when deleting the results :", e);
            }
        }
    }


    /**
     * run passes 0 or 1 here, and database errors are only logged.
     */
    public final void updateState(int stateSentValue) {
        try {
            if (null != currentItem)
                dbRef.get().updateResult(currentItem.resultId, stateSentValue);
        } catch (Exception e) {
            Log.e(TAG, "Error Happened when updating the results :", e);
        }
    }

    /**
     * Pairs the database id used by updateResult with the image file name that is deleted after a
     * successful upload.
     */
    public class UploadItem {
        public Integer resultId = 0;
        public String fileName = null;

        public UploadItem(Integer resultId, String fileName) {
            this.resultId = resultId;
            this.fileName = fileName;
        }
    }
}
