/*
 * Runs a server update check as an AsyncTask. doInBackground posts device and user details as a
 * form to the given URL with 10-second timeouts, reads the reply and maps it to an integer code.
 * onPostExecute then hands that code to the ResultCallback on the main thread. Codes 1 to 5 come
 * from the reply's ACK= value, and 7 means no recognised ACK= value. Code 8 means the host could
 * not be resolved, and 6 covers every other caught failure as well as any non-2xx status. Any text
 * after MSG= is left in the public message field.
 */
package app.net.task;

import android.location.Location;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The background task that checks with the server to see if there is an
 * update available for an app.
 * 
 */
public class UpdateCheckTask extends AsyncTask {

    public static final String TAG = UpdateCheckTask.class.getSimpleName();
    public ResultCallback listener;
    /**
     * Holds the text after MSG= from the last parsed reply. It is reset to null at the start of
     * each run and by each parse that finds ACK=.
     */
    public String message;

    public UpdateCheckTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {

        message = null;

        Integer result = 6; // default result

        // Extract parameters
        int p = 0;
        // params must hold eleven values in this order: location, version, user id, email, URL,
        // device number, PIN, new PIN, manufacturer, model and phone number. A shorter array or a
        // wrong type throws outside the try block, so it does not become a result code.
        Location location = (Location) params[p++];
        String version = (String) params[p++];
        String userId = (String) params[p++];
        String emailAdress = (String) params[p++];
        String urlString = (String) params[p++];
        String deviceNo = (String) params[p++];
        String pin = (String)params[p++];
        String newPin = (String)params[p++];
        String manufacturer = (String)params[p++];
        String model = (String)params[p++];
        String phoneNo = (String) params[p++];

        // Prepare an HTTP connection

        BasicHttpParams httpParams = new BasicHttpParams();

        // Both the connect timeout and the socket read timeout are 10000 ms. A timeout is caught
        // by the generic handler and leaves result 6.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000 );
        HttpConnectionParams.setSoTimeout(httpParams, 10000 );
        // A new client is created for every run, so no connection is reused between checks.
        AbstractHttpClient httpClient = new DefaultHttpClient(httpParams);

        // Execute request

        try {
            URI uri = new URI(urlString);
            HttpPost httpRequest = new HttpPost(uri);

            // Set all the parameters
            List<NameValuePair> list = new ArrayList<>(2);
            // Without a location fix, both coordinates are sent as 0.0.
            double lat = 0.0;
            double lon = 0.0;
            if (location != null) {
                lat = location.getLatitude();
                lon = location.getLongitude();
            }
            list.add(new BasicNameValuePair("email", emailAdress));
            // A user id of "0" leaves out the user_id field. The pin and new_pin fields below are
            // added only when they are non-empty.
            if (!userId.equals("0"))
            list.add(new BasicNameValuePair("user_id", userId));
            list.add(new BasicNameValuePair("device_no", deviceNo));
            list.add(new BasicNameValuePair("sw_version",version));
            list.add(new BasicNameValuePair("latitude", Double.toString(lat)));
            list.add(new BasicNameValuePair("longitude", Double.toString(lon)));
            list.add(new BasicNameValuePair("manufacturer", manufacturer));
            list.add(new BasicNameValuePair("model", model));
            list.add(new BasicNameValuePair("phone_no",phoneNo));
            if (pin != null && !pin.equals(""))
                list.add(new BasicNameValuePair("pin",pin));
            if (newPin !=  null && !newPin.equals(""))
                list.add(new BasicNameValuePair("new_pin",newPin));

                // Execute the request
            httpRequest.setEntity(new UrlEncodedFormEntity(list));
            String dummy = list.toString();
            HttpResponse response;
            HttpContext context = new BasicHttpContext();
            response = httpClient.execute(httpRequest, context);

            // Handle response
            int statusCode = response.getStatusLine().getStatusCode();
            int size = (int) response.getEntity().getContentLength();
            BufferedInputStream inStream = new BufferedInputStream(response.getEntity().getContent(),
                    StreamDownloadTask.bufferSize);
            InputStreamReader isr = new InputStreamReader(inStream);
            BufferedReader reader = new BufferedReader(isr,StreamDownloadTask.bufferSize);
            StringBuilder sb = new StringBuilder();

            String line;
            // Lines are joined without separators, so "ACK=SYNC\nMSG=hi" arrives as
            // "ACK=SYNCMSG=hi". parseUpdateStatus still splits it at MSG=.
            while ((line = reader .readLine()) != null)
                sb.append(line);

            inStream.close();
            reader.close();
            isr.close();

            dummy = "checkUpdate - status code:" +statusCode+ "String: " + sb;
            String content = sb.toString().trim();

            // A non-2xx status only consumes the body and leaves result at 6.
            if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus. SC_MULTIPLE_CHOICES) {
                //Success code
                result = parseUpdateStatus(content);

                } else {
                response.getEntity().consumeContent();
                dummy = "doInBackground - STOP: " + sb;
                }

        } catch (URISyntaxException | ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            result = 8; // host unreachable
        } catch (Exception e) {
            e.printStackTrace();
        }
            return result;
        }

        /**
         * Takes the key from after ACK= up to MSG=, or to the end if there is no MSG=, then
         * removes line breaks and outer spaces, so "ACK= SYNC " still returns 1. Example:
         * "ACK=NO_SYNCMSG=up to date" gives key "NO_SYNC", sets message to "up to date" and
         * returns 2. A reply without ACK= returns 7 and does not touch message.
         */
        public final int parseUpdateStatus(String responseVal) {

        int indexSYNC = responseVal.indexOf("ACK=");
            if (indexSYNC == -1)
                return 7; // case not parsed

        int indexMSG = responseVal.indexOf("MSG=");
        message = null;
            String trimmed = null;
            if (indexMSG != -1) {
                message = responseVal.substring(indexMSG + 4, responseVal.length()); // get the message
                trimmed = responseVal.substring(indexSYNC + 4, indexMSG); // trim off message
            } else
                trimmed = responseVal.substring(indexSYNC + 4);
                trimmed = trimmed.replace("\n","");
                trimmed = trimmed.replace("\r","");
                trimmed = trimmed.trim();

            if (trimmed.equals("SYNC"))
                return 1; // update available
            if (trimmed.equals("NO_SYNC"))
                return 2; // no update
            if (trimmed.equals("DELETE"))
                return 3; // delete
            if (trimmed.equals("PIN"))
                return 4; // check pin
            if (trimmed.equals("WRONG_DEVICE"))
                return 5; // wrong device
            return 7;
    }

    @Override
    public void onPostExecute(Object status) {

        // Every return path of doInBackground yields an Integer, so this cast holds. If there is
        // no listener, the result is dropped.
        Integer value = (Integer) status;

        // Call the listener
        if (listener != null)
            listener.onUpdateCheckResult(value);

    }
}
