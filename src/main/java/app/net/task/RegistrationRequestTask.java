/*
 * Sends a registration form as an HTTP POST and reports the outcome to a Handler. run() builds the
 * request from the weakly held parameters and URI, execute2 sends it, and handleResponse reads the
 * body and turns it into a RegistrationResponse. Every reported outcome is posted as message what
 * 557. A 2xx status posts the parsed result. Any other status or an I/O error posts code 4 with no
 * message. Nothing is posted once the handler has been collected.
 */
package app.net.task;

import android.os.Handler;
import android.os.Message;

import app.model2.RegistrationResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;

public class RegistrationRequestTask extends BaseHttpRequestTask
    implements Runnable {

    public static final String TAG = RegistrationRequestTask.class.getSimpleName();

    public RegistrationRequestTask(Handler handler, List<NameValuePair> list, URI uri, int mode) {

        super(handler, list, uri, mode);
    }

    public void handleResponse(HttpResponse response) {
        try {
            int statusCode = response.getStatusLine().getStatusCode();
            int size = (int) response.getEntity().getContentLength();
            BufferedInputStream inStream = new BufferedInputStream(response.getEntity().getContent(),
                    StreamDownloadTask.bufferSize);
            InputStreamReader isr = new InputStreamReader(inStream);
            BufferedReader reader = new BufferedReader(isr, StreamDownloadTask.bufferSize);
            StringBuilder sb = new StringBuilder();

            String line;
            // Each line gets "\n" appended again so the ACK= and MSG= parts stay apart; the trim
            // that follows removes the final newline.
            while ((line = reader .readLine()) != null)
                sb.append(line + "\n");

            inStream.close();
            reader.close();
            isr.close();

            String dummy = "manageResponse string to parse: " + sb;
            String content = sb.toString().trim();

            // Only statuses 200 to 299 count as success; redirects and errors go to the failure
            // branch.
            if (statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus. SC_MULTIPLE_CHOICES) {
                //Success code

                if (handlerRef.get() != null) {

                    Message message;
                    RegistrationResponse regResponse = parseResult(content);
                    // 557: registration result message
                    message = handlerRef.get().obtainMessage(557, regResponse);
                    handlerRef.get().sendMessage(message);
                }

            } else {
                // Request failed
                response.getEntity().consumeContent();
                // The body is consumed before failure is reported, so the connection can be
                // released. The handler gets the same code 4 as for an I/O error.
                sendFailure();
            }
        } catch (ClientProtocolException e) {
            sendFailure();
        } catch (IOException e) {
            sendFailure();
        }
    }

    public void run() {

        // If the parameters or the URI were already collected, the method returns without posting
        // any message, not even a failure.
        if (paramsRef.get() == null || uriRef.get() == null)
            return;

        String dummy = "run Start RegistrationNonAuthenticationRequestTask: " + uriRef.get();
        try {
            // Create post request
            URI uri = uriRef.get();
            List<NameValuePair> params = paramsRef.get();

            HttpPost request = new HttpPost(uri);
            // UrlEncodedFormEntity can throw UnsupportedEncodingException, which is an IOException
            // and therefore ends in sendFailure.
            request.setEntity(new UrlEncodedFormEntity(params));

            // Execute post request
            BasicHttpContext httpContext = new BasicHttpContext();
            HttpResponse response = execute2(request, httpContext);

            // Handle response
            handleResponse(response);

        } catch (IOException e) {
            sendFailure();
        }
    }

    /**
     * Code 4 with a null message is the shared failure result. It is also the code parseResult
     * uses for a reply it does not recognise.
     */
    public void sendFailure() {
        if (handlerRef.get() != null) {
            Message message = handlerRef.get().obtainMessage(557,
                    new RegistrationResponse(4, null));
            handlerRef.get().sendMessage(message);
        }
    }


    /**
     * Needs both "ACK=" and "MSG=", with ACK= first, or the result is code 4. Example:
     * "ACK=NEW_USER\nMSG=x" gives key "NEW_USER" (code 2) and message "x".
     */
    public final RegistrationResponse parseResult(String responseVal) {

        int indexAck = responseVal.indexOf("ACK=");
        int indexMsg = responseVal.indexOf("MSG=");
        // The second test also catches a MSG= that overlaps ACK=. For "ACK=MSG=x", indexMsg is 4,
        // which is not below 0+4, so parsing continues with an empty key and returns code 4 with
        // message "x".
        if (indexAck < 0 || indexMsg < indexAck + 4)
            return new RegistrationResponse(4, null);

        String keyAck = responseVal.substring(indexAck + 4, indexMsg);
        // The message runs to the end of the trimmed content and keeps any inner line breaks.
        String msgEmailAddress = responseVal.substring(indexMsg + 4, responseVal.length());


        // Only line breaks are removed here, so a key with spaces, such as "ACK= NEW_USER", falls
        // through to code 4.
        keyAck = keyAck.replace("\n", "");
        keyAck = keyAck.replace("\r", "");
        if (keyAck.equals("REINSTALL"))
            return new RegistrationResponse(1, msgEmailAddress);
        if (keyAck.equals("NEW_USER"))
            return new RegistrationResponse(2, msgEmailAddress);
        // MISMATCH and WRONG_DEVICE both map to code 3.
        if (keyAck.equals("MISMATCH"))
            return new RegistrationResponse(3, msgEmailAddress);
        if (keyAck.equals("WRONG_DEVICE"))
            return new RegistrationResponse(3, msgEmailAddress);
        if (keyAck.equals("DELETE"))
            return new RegistrationResponse(5, msgEmailAddress);

        return new RegistrationResponse(4, msgEmailAddress);
    }
}
