/*
 * Runs the registration form. onCreateView binds the server spinner to the shared ServerConfig
 * lists, hands the button to RegisterClickListener and installs a MultiTouchListener that reaches
 * this form through presenterListener. onStart prefills the email and onResume fetches the
 * InputMethodManager. The click listener reads email, configManager and inputMethodManager, and
 * calls buildParams, so it relies on onResume having run first.
 */
package app.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.camera2.CountryUtils;
import app.camera2.ServerConfig;
import app.util.touch.MultiTouchListener;

public abstract class RegistrationFragment extends SpinnerFormFragment {
    public static final String TAG9 = RegistrationFragment.class.getSimpleName();

    public Button registerButton;
    public ProgressBar progressBar;
    public TextView noConnectionText;
    /**
     * Set by RegisterClickListener from emailField just before buildParams reads it.
     */
    public String email;
    public EditText emailField;
    /**
     * Assigned in onResume; RegisterClickListener uses it to toggle the soft keyboard.
     */
    public InputMethodManager inputMethodManager;

    @Override
    public List<NameValuePair> buildParams() {
        // The initial capacity of 2 is only a hint; the list grows to the five entries added
        // below.
        List<NameValuePair> postParameters = new ArrayList<>(2);

        final String phoneNumber = "+410123456789";
        // Reads the device number through configManager, which BaseFragment.onResume rebuilds on
        // each resume.
        final String appNumber = configManager.getAppNumber(getActivity());
        final String deviceManufacturer = Build.MANUFACTURER;
        final String deviceModel = Build.MODEL;

        // These names are the form keys sent to the registration server; the URL comes from
        // configManager in the click listener.
        postParameters.add(new BasicNameValuePair("email", email));
        postParameters.add(new BasicNameValuePair("device_no", appNumber));
        postParameters.add(new BasicNameValuePair("phone_no", phoneNumber));
        postParameters.add(new BasicNameValuePair("manufacturer", deviceManufacturer));
        postParameters.add(new BasicNameValuePair("model", deviceModel));

        return postParameters;
    }

    /**
     * Appends every name to values and every url to labels, but only when values is missing at
     * least one of the names. The adapter is then notified so the spinner redraws.
     */
    public static void setServers(RegistrationFragment instance, ArrayList<String> names, ArrayList<String> urls) {
        // Appends only when at least one name is new, and then appends all of them. For example,
        // values ["A"] with names ["A","B"] becomes ["A","A","B"], while names ["A"] change
        // nothing.
        if (!instance.values.containsAll(names)) {
            for (String name : names) {
                instance.values.add(name);
            }
            for (String url : urls) {
                instance.labels.add(url);
            }

            // The ArrayAdapter wraps the values list itself, so the spinner only sees the appended
            // names once it is notified.
            instance.adapter.notifyDataSetChanged();
        }
    }

    /** What MultiTouchListener calls back with: the form it is to add servers to. */
    public interface ConfigFragmentCallback extends MultiTouchListener.Callback {
        RegistrationFragment getFragment();
    }

    /**
     * MultiTouchListener reaches this form through getFragment(), which returns the enclosing
     * fragment.
     */
    public ConfigFragmentCallback presenterListener = new ConfigFragmentCallback() {
        public RegistrationFragment getFragment() {
            return RegistrationFragment.this;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.view = inflater.inflate(R.layout.fragment_resitration, container, false);

        // Fill server url values;
        if (ServerConfig.serverUrls == null) {
            // ServerConfig's lists are static and created lazily with one default entry;
            // SettingsFragment does the same, so whichever screen runs first creates them.
            ServerConfig.serverUrls = new ArrayList<>();
            ServerConfig.serverUrls.add(ServerConfig.defaultServerUrl);
        }
        // labels and values alias the static lists, so setServers also grows ServerConfig's lists
        // for every later screen.
        labels = ServerConfig.serverUrls;

        if (ServerConfig.serverNames == null) {
            ServerConfig.serverNames = new ArrayList<>();
            ServerConfig.serverNames.add(ServerConfig.defaultServerName);
        }
        values = ServerConfig.serverNames;

        spinner = (Spinner) view.findViewById(R.id.registrationSpinnerServer);
        emailField = (EditText) view.findViewById(R.id.registerEmail);
        registerButton = (Button) view.findViewById(R.id.registerButton);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBarRegistration);
        noConnectionText = (TextView) view.findViewById(R.id.registration_no_connection);

        // Fill up the spinner.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Select default server in spinner
        spinner.setSelection(adapter.getPosition(ServerConfig.defaultServerName));

        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));

        // Hide no connection message
        noConnectionText.setVisibility(View.INVISIBLE);

        // The listener is kept in task and installed on the root view, so touches anywhere on the
        // form reach it.
        task = new MultiTouchListener(CountryUtils.patternsByCode, 5, presenterListener);
        view.setOnTouchListener(task);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle arguments = getArguments();
        // The email is prefilled only when the argument is present and non-null; otherwise the
        // field keeps its current text.
        if (arguments != null && arguments.getString("default_email") != null) {
            emailField.setText(arguments.getString("default_email"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides a progress bar that an earlier click may have left visible.
        this.progressBar.setVisibility(View.GONE);

        // Show soft keyboard automatically
        emailField.requestFocus();
        // The manager is fetched on every resume, so the click listener's keyboard toggle depends
        // on at least one resume having run.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(emailField, InputMethodManager.SHOW_IMPLICIT);
    }
}
