/*
 * Form for requesting material. It prefills contact and postal fields plus country and language
 * spinners from configManager. On save it checks email and phone, writes the entered values back
 * to configManager, disables the save button, shows a progress dialog and starts an
 * HttpRequestTask with RequestMaterialTask. That task reads the spinners and fields straight from
 * this fragment, so what is on screen at send time is what goes to the server, and its result
 * handler re-enables saveButton.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.camera2.AppUtils;
import app.camera2.CountryUtils;
import app.net.task.HttpRequestTask;

import com.proveck.belkin.R;

public class RequestMaterialFragment extends ContactDialogFragment {

    public static final String TAG = RequestMaterialFragment.class.getSimpleName();

    public Spinner languageSpinner;
    public Spinner countrySpinner;

    public EditText emailField;
    public EditText nameField;
    public EditText phoneField;
    public EditText addressField;
    public EditText zipField;
    public EditText cityField;

    public Button saveButton;

    /**
     * Checks if the EditText is filled
     *
     * @param editText - the EditText
     * @return true if the EditText is filled
     */
    public final boolean hasText(final EditText editText) {

        // True when the text has at least one character, so whitespace-only text counts as filled.
        return (editText.getText().toString() != null && editText.getText().toString().length() > 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.configure();

        rootView = inflater.inflate(R.layout.requestmaterial, container, false);

        languageSpinner = (Spinner) rootView.findViewById(R.id.requestMaterialSpinnerLanguage);
        // Selecting an item sets the same position again, leaving the spinner on the user's
        // choice.
        languageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                languageSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        countrySpinner = (Spinner) rootView.findViewById(R.id.requestMaterialSpinnerCountry);
        // Country names come from CountryUtils; the stored user country is matched against this
        // list by name when the form is prefilled below.
        ArrayAdapter<String> countryAdapter =
                        new ArrayAdapter<>(getActivity(),
                                        android.R.layout.simple_spinner_item,
                                        CountryUtils.getCountryNames(getActivity()));

        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position,
                            final long id) {
                countrySpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        emailField = (EditText) rootView.findViewById(R.id.requestMaterialEmail);
        nameField = (EditText) rootView.findViewById(R.id.requestMaterialName);
        phoneField = (EditText) rootView.findViewById(R.id.requestMaterialPhone);
        addressField = (EditText) rootView.findViewById(R.id.requestMaterialAddress);
        zipField = (EditText) rootView.findViewById(R.id.requestMaterialZip);
        cityField = (EditText) rootView.findViewById(R.id.requestMaterialCity);

        saveButton = (Button) rootView.findViewById(R.id.buttonRequestMaterialSave);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                final String email = emailField.getText().toString();
                // Email is checked before phone and only the first failing check shows a toast, so
                // nothing is saved or sent until both pass.
                boolean valid = !email.isEmpty() && AppUtils.isValidEmail(email);
                if (!valid) {
                    Toast.makeText(getActivity(), R.string.registration_email_error, Toast.LENGTH_SHORT).show();
                }
                else if (!isValidPhoneNumber(phoneField.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.format_phone_number_error, Toast.LENGTH_LONG).show();
                } else {
                    // Each field is saved only when non-empty, so clearing a field keeps the
                    // previously stored value.
                    if (hasText(nameField)) {
                        configManager.setUserLastName(nameField.getText().toString());
                    }
                    if (hasText(phoneField)) {
                        configManager.setUserPhoneNumber(phoneField.getText().toString());
                    }
                    if (hasText(addressField)) {
                        configManager.setUserAddress(addressField.getText().toString());
                    }

                    if (hasText(zipField)) {
                        configManager.setUserZipCode(zipField.getText().toString());
                    }

                    if (hasText(cityField)) {
                        configManager.setUserCity(cityField.getText().toString());
                    }

                    // Only a position above 0 is stored as the user's country; the entry at
                    // position 0 never replaces the stored name.
                    if (countrySpinner.getSelectedItemPosition() > 0) {
                        configManager.setUserCountry(countrySpinner.getSelectedItem().toString());
                    }

                    // Language is saved from the spinner's current item with no condition.
                    configManager.setUserLanguage(languageSpinner.getSelectedItem().toString());

                    // Disabled to stop repeat submits while the request runs;
                    // RequestMaterialTask.onResult enables it again.
                    saveButton.setEnabled(false);
                    showProgressDialog();
                    new HttpRequestTask(new RequestMaterialTask(RequestMaterialFragment.this)).execute();
                }

            }
        });

        emailField.setEnabled( true);
        String email = "";
        // Registered users get their account username as a locked email; others start with an
        // empty, editable field.
        if ( !configManager.hasNoUserRegistration()) {
            email = configManager.getUsername();
            emailField.setEnabled(false);
        }
        emailField.setText(email);
        nameField.setText(configManager.getUserLastName());
        phoneField.setText(configManager.getUserPhoneNumber());
        addressField.setText(configManager.getUserAddress());
        zipField.setText(configManager.getUserZipCode());
        cityField.setText(configManager.getUserCity());

        // Spinners are repositioned only when a country or language was stored; otherwise they
        // keep their default selection.
        String country = configManager.getUserCountry();
        if (country != null) {
            int position = CountryUtils.indexOfCountryName(getActivity(), country);
            countrySpinner.setSelection(position);
        }

        String language = configManager.getUserLanguage();
        if (language != null) {
            // The language name is mapped to a position through the app resources, while the
            // country uses the activity's country list.
            int position = CountryUtils.indexOfLanguage(getResources(), language);
            languageSpinner.setSelection(position);
        }

        return rootView;
    }
}
