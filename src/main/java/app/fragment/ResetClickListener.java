/*
 * Handles register-again by removing the stored username, then reporting onError to the fragment's
 * host listener.
 */
package app.fragment;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {

    public final RegistrationPendingFragment fragment;

    public ResetClickListener(RegistrationPendingFragment fragment) {
        this.fragment =  fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.configManager.removeUsername();
        fragment.listener.onError();
    }
}
