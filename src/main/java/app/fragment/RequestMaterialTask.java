/*
 * Request spec for the material form: createRequest builds a URL-encoded POST of the form's
 * contact and postal fields, codes for the selected country and language, the current coordinates
 * and the app version. getContext supplies basic credentials for the request server host, and
 * onResult dismisses the progress dialog, shows the success or error dialog and re-enables the
 * save button. Country and language are taken from the fragment's spinners when the request is
 * built, not from stored settings.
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

public class RequestMaterialTask extends HttpRequestSpec {

    /**
     * Source of every form value, of the configManager and of the dialogs used here.
     */
    public final RequestMaterialFragment fragment;

    public RequestMaterialTask(RequestMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(HttpResult result) {

        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        // Only a non-null result with status 200 counts as success; any other code shows the error
        // dialog.
        if (result == null || result.statusCode != HttpStatus.SC_OK) {
            fragment.showErrorDialog();
        }
        else {
            fragment.showSuccessDialog();
        }

        // Runs on both outcomes, so the user can send again.
        this.fragment.saveButton.setEnabled(true);
    }

    @Override
    public HttpUriRequest createRequest() {
        final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Appending the coordinate to an empty builder gives its decimal text; both coordinates
        // are read once, before the pairs are added.
        final String latitude = StringUtils.newBuilderFrom("").append(ConfigurationManagerBase.getCurrentLatitude()).toString();
        final String longitude = StringUtils.newBuilderFrom("").append(ConfigurationManagerBase.getCurrentLongitude()).toString();
        // Fixed request type for this form; the contact form sends its ContactType value in the
        // same field.
        final String type = "request_mat";
        // Spinner items are names; CountryUtils and AppUtils convert them to the codes sent to the
        // server.
        final String country = CountryUtils.countryCodeFromName(this.fragment.countrySpinner.getSelectedItem().toString());
        final String language = AppUtils.languageCode(this.fragment.languageSpinner.getSelectedItem().toString());

        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("country", country));
        nameValuePairs.add(new BasicNameValuePair("language", language));
        nameValuePairs.add(new BasicNameValuePair("email", this.fragment.emailField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("name", this.fragment.nameField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("phone", this.fragment.phoneField.getText().toString()));
        // The city field is sent under the key town.
        nameValuePairs.add(new BasicNameValuePair("town", this.fragment.cityField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("zip", this.fragment.zipField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("latitude", latitude));
        nameValuePairs.add(new BasicNameValuePair("longitude", longitude));
        nameValuePairs.add(new BasicNameValuePair("address", this.fragment.addressField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("sw_version", fragment.configManager.getVersionName(fragment.getActivity().getApplicationContext())));

        URI uri = null;
        try {
            // The POST target comes from configManager with its parameters included; a malformed
            // URI is logged and the error dialog shown.
            uri = new URI(fragment.configManager.getServerURLwithParameters(fragment.getActivity().getApplicationContext()));
        } catch (URISyntaxException e) {
            Log.w(RequestMaterialFragment.TAG, "Error on URI of request server", e);
            fragment.showErrorDialog();
        }

        HttpPost request = new HttpPost(uri);
        try {
            // The values are encoded as UTF-8.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(RequestMaterialFragment.TAG, "Error on UnsupportedEncodingException of request server", e);
            fragment.showErrorDialog();
        }

        return request;
    }

    @Override
    public HttpContext getContext() {

        final HttpContext context = new BasicHttpContext();
        final BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // Credentials apply to the host of the request server URL on any port; the stored username
        // is trimmed and the password is fetched with the application context.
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
