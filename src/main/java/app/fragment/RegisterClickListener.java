package app.fragment;

import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.proveck.belkin.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;

import app.concurrent.CachedExecutor;
import app.net.task.RegistrationRequestTask;
import app.camera2.AppUtils;

public class RegisterClickListener implements View.OnClickListener {
    public final RegistrationFragment fragment;
    /** The request's parameters and URI, kept here as RegistrationRequestTask holds them only weakly. */
    public List<NameValuePair> postParameters;
    public URI urlRegisterBackend;

    public RegisterClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        final RegistrationFragment fragment = this.fragment;

        // Stored on the fragment because buildParams reads fragment.email.
        fragment.email = fragment.emailField.getText().toString().trim();
        fragment.noConnectionText.setVisibility(View.INVISIBLE);

        final boolean emailCorrect = Patterns.EMAIL_ADDRESS.matcher(fragment.email).matches();

        // Hide soft Keyboard
        fragment.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // Connectivity is checked first, so the no-connection message appears even for an invalid
        // email. With a connection, an invalid email changes nothing visible except hiding the
        // message.
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
            // Show no connection message
            fragment.noConnectionText.setText(fragment.getResources().getString(R.string.registration_no_connection));
            fragment.noConnectionText.setVisibility(View.VISIBLE);
        } else if (emailCorrect) {

            try {
                // Build param
                postParameters = fragment.buildParams();

                // Build URI
                String urlRegister = fragment.configManager.getRegistrationServerUrl();
                urlRegisterBackend = new URI(urlRegister);
                // The request reports to the fragment's handler with the parameters built above, and it
                // runs on the executor instead of the UI thread.
                RegistrationRequestTask task = new RegistrationRequestTask(fragment.handler, postParameters, urlRegisterBackend, 10000);

                // Execute the registration request asynchronously
                CachedExecutor.execute(task);
            } catch (URISyntaxException e) {
            }

            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
