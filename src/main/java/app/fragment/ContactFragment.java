/*
 * Contact form screen: onCreateView reads a ContactType from the arguments to title the comment
 * section, prefills email, name and phone from configManager, and wires the submit button. A
 * submit that passes the email and phone checks stores non-empty name and phone, disables the
 * button, shows a progress dialog and starts an HttpRequestTask built on ContactTask, which reads
 * these public fields back and turns the button on again when the result arrives.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.camera2.AppUtils;
import app.contact.ContactType;
import app.net.task.HttpRequestTask;

import com.proveck.belkin.R;

public class ContactFragment extends ContactDialogFragment {

    public static final String TAG = ContactFragment.class.getSimpleName();

    public EditText emailField;
    public EditText nameField;
    public EditText phoneField;
    public EditText commentField;

    public Button submitButton;

    /**
     * Chosen by the caller through the arguments; its resId titles the comment section and
     * ContactTask sends its value as the request type.
     */
    public ContactType contactType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = this.getArguments();
        // The arguments must hold a ContactType under this key; a missing entry leaves contactType
        // null and fails at the title lookup below.
        this.contactType = (ContactType) arguments.getSerializable("CONTACT_FRAGMENT_ENUM");

        super.configure();

        rootView = inflater.inflate(R.layout.contact, container, false);

        emailField = (EditText) rootView.findViewById(R.id.contactEmail);
        nameField = (EditText) rootView.findViewById(R.id.contactName);
        phoneField = (EditText) rootView.findViewById(R.id.contactPhone);
        commentField = (EditText) rootView.findViewById(R.id.contactComment);

        submitButton = (Button) rootView.findViewById(R.id.buttonContactSubmit);

        final TextView commentSectionTitle = (TextView) rootView.findViewById(R.id.contactCommentSectionTitle);
        commentSectionTitle.setText(getString(contactType.resId ));

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                final String email = emailField.getText().toString();
                boolean valid = !email.isEmpty() && AppUtils.isValidEmail(email);
                // Checks run in order and stop at the first failure, so an invalid email shows
                // only the email toast even when the phone is also wrong.
                if (!valid) {
                    Toast.makeText(getActivity(), R.string.registration_email_error, Toast.LENGTH_SHORT).show();
                }
                else if (!isValidPhoneNumber(phoneField.getText().toString()))  {
                    Toast.makeText(getActivity(), R.string.format_phone_number_error, Toast.LENGTH_LONG).show();
                }
                else {
                    // A blank name or phone is not stored, which keeps any value saved earlier.
                    if (nameField.getText().toString() != null && nameField.getText().toString().length() > 0) {
                        configManager.setUserLastName(nameField.getText().toString());
                    }
                    if (phoneField.getText().toString() != null && phoneField.getText().toString().length() > 0) {
                        configManager.setUserPhoneNumber(phoneField.getText().toString());
                    }

                    // Blocks repeat submits; ContactTask.onResult enables this same button again.
                    v.setEnabled(false);
                    showProgressDialog();
                    new HttpRequestTask(new ContactTask(ContactFragment.this)).execute();
                }
            }
        });

        emailField.setEnabled( true);
        String email = "";
        // A registered user's email is fixed to the account username and locked; otherwise the
        // field starts empty and editable.
        if ( !configManager.hasNoUserRegistration()) {
            email = configManager.getUsername();
            emailField.setEnabled(false);
        }
        emailField.setText(email);
        nameField.setText(configManager.getUserLastName());
        phoneField.setText(configManager.getUserPhoneNumber());
        return rootView;
    }
}
