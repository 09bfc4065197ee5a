/*
 * Request spec behind the contact form's submit: createRequest turns the owning ContactFragment's
 * field contents and stored settings into a URL-encoded POST, getContext attaches basic
 * credentials for the request server host, and onResult closes the progress dialog, shows the
 * success or error dialog and re-enables the submit button. Form input is read from the fragment's
 * public fields when each method runs, so the fragment's views must still exist at that point.
 */
package app.fragment;

import android.util.Log;

import app.camera2.AppUtils;
import app.camera2.CountryUtils;
import app.net.task.HttpRequestSpec;
import app.net.task.HttpResult;
import app.util.StringUtils;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ContactTask extends HttpRequestSpec {

    /**
     * The form whose fields, configManager and dialogs every method here reads.
     */
    public final ContactFragment fragment;

    public ContactTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResult result) {

        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        // A null result and any status other than 200 both count as failure; a 201, for example,
        // still shows the error dialog.
        if ( result == null || result.statusCode != HttpStatus.SC_OK ) {
            fragment.showErrorDialog();
        }
        else {
            fragment.showSuccessDialog();
        }

        // Runs on both outcomes, undoing the disable done on submit.
        this.fragment.submitButton.setEnabled(true);
    }

    @Override
    public HttpUriRequest createRequest() {
        final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // Country and language come from the stored user settings as names and are converted to
        // codes; they are not read from the form.
        final String country = CountryUtils.countryCodeFromName( this.fragment.configManager.getUserCountry() );
        final String language = AppUtils.languageCode( this.fragment.configManager.getUserLanguage() );
        final String type = this.fragment.contactType.value;

        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("country", country));
        // Appending the coordinate to an empty builder turns the number into its decimal text.
        nameValuePairs.add(new BasicNameValuePair("latitude", StringUtils.newBuilderFrom("").append(ConfigurationManagerBase.getCurrentLatitude()).toString()));
        nameValuePairs.add(new BasicNameValuePair("longitude", StringUtils.newBuilderFrom("").append(ConfigurationManagerBase.getCurrentLongitude()).toString()));
        nameValuePairs.add(new BasicNameValuePair("language", language));
        nameValuePairs.add(new BasicNameValuePair("email", fragment.emailField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("name", fragment.nameField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("phone", fragment.phoneField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("comment", fragment.commentField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("sw_version", fragment.configManager.getVersionName(fragment.getActivity().getApplicationContext())));

        URI uri = null;
        try {
            // The target URL comes from configManager with its parameters already attached; a
            // malformed URI is logged and the error dialog shown.
            uri = new URI(fragment.configManager.getServerURLwithParameters(fragment.getActivity().getApplicationContext()));
        } catch (URISyntaxException e) {
            Log.w(ContactFragment.TAG, "Error on URI of request server", e);
            fragment.showErrorDialog();
        }

        HttpPost request = new HttpPost(uri);
        try {
            // The values are encoded as UTF-8.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(ContactFragment.TAG, "Error on UnsupportedEncodingException of request server", e);
            fragment.showErrorDialog();
        }

        return request;
    }

    @Override
    public HttpContext getContext() {
        
        final HttpContext context = new BasicHttpContext();
        final BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // Credentials are scoped to the host of the request server URL on any port, so they are
        // offered only for requests to that host; the username is trimmed before use.
        credentialsProvider.setCredentials(
            new AuthScope(
                URI.create(this.fragment.configManager.getRequestServerUrl()).getHost(),
                AuthScope.ANY_PORT),
            new UsernamePasswordCredentials(
                this.fragment.configManager.getUsername().trim(),
                this.fragment.configManager.getPassword(fragment.getActivity().getApplicationContext())));
        context.setAttribute(ClientContext.CREDS_PROVIDER, credentialsProvider);

        return context;
    }
}
