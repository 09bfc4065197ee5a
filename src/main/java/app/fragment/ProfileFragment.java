/*
 * Edits the user's profile. onCreateView fills the text fields and the country and language
 * spinners from the configuration manager, and the save button writes them back and then queues a
 * background upload. The upload is a one-time UpdateProfileWorker request that needs a network
 * connection and is enqueued as unique work, so a newer save replaces one still waiting. The reset
 * button asks for confirmation and then resets the host's settings through resetAllData. The views
 * are bound inside onCreateView, and the click handlers rely on that method having run.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.scheduler.UpdateProfileWorker;
import com.proveck.belkin.R;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.navigation.ActivityNavigator;
import app.camera.BaseCaptureActivity;
import app.camera2.AppUtils;
import app.camera2.CountryUtils;

public class ProfileFragment extends ContactDialogFragment {
    /**
     * These public views are bound in onCreateView and read by the save handler, so they are null
     * until that method runs.
     */
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText phoneField;
    public EditText addressField;
    public EditText zipField;
    public EditText cityField;
    public EditText emailField;
    public EditText serverField;
    public Spinner countrySpinner;
    public Spinner languageSpinner;
    public Button saveButton;
    public Button resetButton;
    /**
     * The host activity must be a BaseCaptureActivity, otherwise the cast throws
     * ClassCastException before anything is reset.
     */
    public static void resetAllData(ProfileFragment fragment) {
        BaseCaptureActivity captureActivity = (BaseCaptureActivity) fragment
                .getActivity();
        captureActivity.resetSettings();
        ActivityNavigator.navigate(fragment.getActivity());
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PreferenceManager
                .getDefaultSharedPreferences(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.configure();
        view = inflater
                .inflate(R.layout.profile, container, false);
        languageSpinner = (Spinner) view.findViewById(R.id.spinnerLanguage);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                languageSpinner.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Country names come from CountryUtils, and the stored country is later matched against
        // the same list to pick the initial selection.
        countrySpinner = (Spinner) view.findViewById(R.id.spinnerCountry);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item,
                CountryUtils.getCountryNames(getActivity()));
        countryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                countrySpinner.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        firstNameField = (EditText) view.findViewById(R.id.profileFirstName);
        lastNameField = (EditText) view.findViewById(R.id.profileLastName);
        phoneField = (EditText) view.findViewById(R.id.profilePhone);
        addressField = (EditText) view.findViewById(R.id.profileAddress);
        zipField = (EditText) view.findViewById(R.id.profileZip);
        cityField = (EditText) view.findViewById(R.id.profileCity);
        emailField = (EditText) view.findViewById(R.id.profileEmail);
        serverField = (EditText) view.findViewById(R.id.profileServer);
        // The email field shows the account username, which is also trimmed and sent as
        // auth_username on save.
        final String username = configManager.getUsername();
        emailField.setText(username);
        firstNameField.setText(configManager.getUserFirstName());
        lastNameField.setText(configManager.getUserLastName());
        phoneField.setText(configManager.getUserPhoneNumber());
        addressField.setText(configManager.getUserAddress());
        zipField.setText(configManager.getUserZipCode());
        cityField.setText(configManager.getUserCity());
        String serverString = null;
        // Public configurations show their server zones; otherwise the host part of the stored
        // config_url is shown.
        if (configManager.isPublic()) {
            serverString = configManager.getServerZones();
        } else {
            SharedPreferences preferences = configManager.getOptions();
            String configUrl = preferences.getString("config_url", "");
            try {
                serverString = AppUtils.getHost(configUrl);
            } catch (URISyntaxException e) {
                // If config_url can't be parsed, serverString stays null and setText leaves the
                // field empty.
                e.printStackTrace();
            }
        }
        serverField.setText(serverString);
        String countryName = configManager.getUserCountry();
        // A spinner's selection is changed only when a value is stored; otherwise it keeps its
        // first entry.
        if (countryName != null) {
            int index = CountryUtils.indexOfCountryName(getActivity(),
                    countryName);
            countrySpinner.setSelection(index);
        }
        String languageName = configManager.getUserLanguage();
        if (languageName != null) {
            int index = CountryUtils.indexOfLanguage(getResources(),
                    languageName);
            languageSpinner.setSelection(index);
        }
        saveButton = (Button) view.findViewById(R.id.buttonProfileSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneField.getText().toString();
                // isValidPhoneNumber decides whether anything is saved at all; the phone text is
                // read again below when it is stored.
                if (isValidPhoneNumber(phoneNumber)) {
                    boolean ret = false;
                    try {
                        // The setters run in order. An exception part way leaves the earlier
                        // values stored, while ret stays false and no upload is queued.
                        configManager.setUserFirstName(firstNameField.getText().toString());
                        configManager.setUserLastName(lastNameField.getText().toString());
                        configManager.setUserPhoneNumber(phoneField.getText().toString());
                        configManager.setUserAddress(addressField.getText().toString());
                        configManager.setUserZipCode(zipField.getText().toString());
                        configManager.setUserCity(cityField.getText().toString());
                        // getSelectedItem returns null for an empty spinner, and the toString call
                        // then throws into the catch below.
                        configManager.setUserCountry(countrySpinner.getSelectedItem().toString());
                        configManager.setUserLanguage(languageSpinner.getSelectedItem().toString());
                        ret = true;
                    } catch (Exception e) {
                        // the profile is left unsent when a field can't be stored
                    }
                    if (ret == true) {
                        // The click handler already runs on the UI thread, so runOnUiThread shows
                        // the dialog at once, before the work request is built.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder dialogBuilder = createDialogBuilder();
                                dialogBuilder.setTitle(R.string.userprofile_notification_title);
                                dialogBuilder.setMessage(R.string.userprofile_msg);
                                dialogBuilder.setPositiveButton(
                                        R.string.alert_dialog_button_confirmation_label, null);
                                // The confirm button has no listener, so it only closes the
                                // dialog.
                                dialogBuilder.create().show();
                            }
                        });
                        final Activity currentActivity = getActivity();
                        final ConfigurationManager currentConfigManager = configManager;
                        Constraints.Builder builder = new Constraints.Builder();
                        builder.setRequiredNetworkType(NetworkType.CONNECTED);
                        Constraints constraints = builder.build();
                        OneTimeWorkRequest.Builder uploadWorkBuilder;
                        uploadWorkBuilder = new OneTimeWorkRequest.Builder(UpdateProfileWorker.class);
                        String profileUpdateServerUrl;
                        // Values are read back from the configuration manager rather than the
                        // fields, so the upload carries what was stored above.
                        profileUpdateServerUrl = currentConfigManager
                                .getProfileServerURLwithParameters(currentActivity);
                        // The username is trimmed for the upload only; the stored value is left as
                        // it is.
                        String deviceSignature = currentConfigManager.getUsername().trim();
                        String devicePassword = currentConfigManager
                                .getPassword(currentActivity);
                        String address = currentConfigManager.getUserAddress();
                        String lastName = currentConfigManager.getUserLastName();
                        String firstName = currentConfigManager.getUserFirstName();
                        String zipCode = currentConfigManager.getUserZipCode();
                        String city = currentConfigManager.getUserCity();
                        String userPhoneNumber = currentConfigManager.getUserPhoneNumber();
                        String country = currentConfigManager.getUserCountry();
                        String language = currentConfigManager.getUserLanguage();
                        // The credentials, the profile URL and each profile value reach the worker
                        // as its input Data under these keys.
                        Map<String, Object> inputData = new HashMap<>();
                        inputData.put("auth_username",deviceSignature);
                        inputData.put("auth_password",devicePassword);
                        inputData.put("auth_url",profileUpdateServerUrl);
                        inputData.put("address",address);
                        inputData.put("first_name",firstName);
                        inputData.put("last_name",lastName);
                        inputData.put("zip",zipCode);
                        inputData.put("city",city);
                        inputData.put("phone_number",userPhoneNumber);
                        inputData.put("country_code",country);
                        inputData.put("language_code",language);
                        Data inputdata = new Data(inputData);
                        Data.toByteArrayInternal(inputdata);
                        // Exponential backoff starts from 2000 ms, and the CONNECTED constraint
                        // holds the request until a network is available.
                        OneTimeWorkRequest uploadWorkRequest = uploadWorkBuilder
                                .setInputData(inputdata)
                                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2000,TimeUnit.MILLISECONDS)
                                .setConstraints(constraints).build();
                        // REPLACE cancels any still-pending request named UpdateProfileWorker, so
                        // only the latest save is uploaded.
                        WorkManagerImpl.getInstance(currentActivity).
                                beginUniqueWork("UpdateProfileWorker",ExistingWorkPolicy.REPLACE,
                                        uploadWorkRequest).enqueue();
                    }
                } else {
                    // The pattern wants a plus, a first digit from 1 to 9 and then 7 to 20 digits,
                    // so +33612345678 fits and 0612345678 does not. An empty number, or one that
                    // matches the pattern yet failed isValidPhoneNumber, is not saved and gets no
                    // message. The duration 1 is Toast.LENGTH_LONG.
                    if (!phoneNumber.isEmpty() && !phoneNumber.matches("^\\+[1-9]{1}[0-9]{7,20}$")) {
                        Toast.makeText(
                                getActivity(), getResources().getText(R.string.format_phone_number_error),1
                        ).show();
                    }
                }
            }
        });

        resetButton = (Button) view.findViewById(R.id.buttonProfileReset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                // The dialog can't be dismissed by back or outside taps. Only Yes resets, and No
                // just closes it.
                builder.setMessage("All data will be deleted. Are you sure?")
                        .setCancelable(false)
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                resetAllData(ProfileFragment.this);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return view;
    }
}
