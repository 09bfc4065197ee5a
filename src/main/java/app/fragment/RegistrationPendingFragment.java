/*
 * Shows the outcome of a registration request, passed in as a message and a status, and lets the
 * user continue or register again. onResume binds the continue button by status: 1 marks the
 * account validated and navigates at once, while any other value starts an UpdateCheckTask whose
 * result comes back to onUpdateCheckResult. The register-again button is handled by
 * ResetClickListener, which reaches the host through listener, set in onAttach and cleared in
 * onDetach.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.proveck.belkin.R;

import app.navigation.ActivityNavigator;
import app.camera2.ConfigHelper;
import app.model2.RegistrationListener;
import app.net.task.ResultCallback;
import app.net.task.UpdateCheckTask;

public class RegistrationPendingFragment extends BaseFragment implements ResultCallback {
    public static final String TAG = RegistrationPendingFragment.class.getSimpleName();
    public TextView messageText;
    public TextView statusText;
    public Button continueButton;
    public Button registerAgainButton;
    public ProgressBar progressBar;
    public RegistrationListener listener;

    public static RegistrationPendingFragment newInstance(String response, int status) {
        RegistrationPendingFragment registrationPendingFragment = new RegistrationPendingFragment();
        Bundle args = new Bundle();
        args.putString("RESPONSE_MESSAGE_KEY", response);
        args.putInt("RESPONSE_STATUS_KEY", status);
        registrationPendingFragment.setArguments(args);
        return registrationPendingFragment;
    }

    @Override
    public void onUpdateCheckResult(int result) {
        progressBar.setVisibility(View.GONE);
        // Only a result of 1 moves on; any other result hides the progress bar and leaves the user
        // on this screen.
        if (result == 1) {
            // Account has been validated, update user preferences
            configManager.saveAccountValidation(true);
            // Show progress bar and move on
            progressBar.setVisibility(View.VISIBLE);
            ActivityNavigator.navigate(getActivity());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement RegistrationListener; otherwise the rethrown exception names
            // the host activity.
            listener = (RegistrationListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement RegistrationTaskListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.fragment_registration_pending, container, false);
        // Message layout
        messageText = (TextView) view.findViewById(R.id.registrationPendingMessage);
        // Status layout
        statusText = (TextView) view.findViewById(R.id.registrationPendingStatus);

        // Buttons layout
        continueButton = (Button) view.findViewById(R.id.registrationPendingContinueButton);
        registerAgainButton = (Button) view.findViewById(R.id.registrationPendingRegisterAgainButton);

        // Progress bar
        progressBar = (ProgressBar) view.findViewById(R.id.regitrationPendingProgressBar);

        statusText.setVisibility(View.VISIBLE);
        // The progress bar starts hidden and is shown only once a continue action runs.
        progressBar.setVisibility(View.GONE);
        registerAgainButton.setVisibility(View.VISIBLE);
        registerAgainButton.setOnClickListener(new ResetClickListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity, which
        // ResetClickListener reads through this field on click.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle extras = getArguments();

        if (extras != null) {
            String msg = extras.getString("RESPONSE_MESSAGE_KEY");
            // An empty or missing message keeps the text from the layout.
            if ((msg != null) && (msg.length() > 0)) {
                messageText.setText(msg);
            }

            // getInt returns 0 when no status was stored, which takes the update-check branch.
            int currentStatus = extras.getInt("RESPONSE_STATUS_KEY");
            if (currentStatus == 1) {
                // Bound again on every resume, replacing the previous listener.
                continueButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        configManager.saveAccountValidation(true);
                        //Show progress bar and move on
                        progressBar.setVisibility(View.VISIBLE);
                        ActivityNavigator.navigate(getActivity());
                    }
                });
            } else {
                continueButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        progressBar.setVisibility(View.VISIBLE);
                        // The fragment is the callback, so the check's outcome arrives in
                        // onUpdateCheckResult.
                        UpdateCheckTask updateCheckTask = new UpdateCheckTask(RegistrationPendingFragment.this);
                        ConfigHelper.reportDeviceStatus(getActivity(), configManager,
                                updateCheckTask);
                    }
                });
            }
        }

    }
}
