/*
 * Dialog helpers for a contact form fragment: a phone number check, a blocking progress spinner,
 * and failure and success alerts made by one themed builder. The success alert's button switches
 * the host activity to another page, so the host must be a MainMenuActivity.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.prinolin.scrypto.controller.MainMenuActivity;
import com.proveck.belkin.R;

public class ContactDialogFragment extends DatabaseFragment {
    public ProgressDialog progressDialog;
    
    /**
     * Empty input passes. Otherwise the input needs a plus sign, a first digit from 1 to 9 and
     * then 7 to 20 more digits, so "+41791234567" passes and "0791234567" fails.
     */
    public boolean isValidPhoneNumber(final String input) {
        return input.isEmpty() || input.matches("^\\+[1-9]{1}[0-9]{7,20}$");
    }
        
    public void showErrorDialog() {
        final AlertDialog.Builder dialogBuilder = createDialogBuilder();	
        dialogBuilder.setTitle(R.string.contact_title_ko);
        dialogBuilder.setMessage(R.string.contact_msg_ko);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.msg_ok, null);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
    
    public void showSuccessDialog() {
        final AlertDialog.Builder dialogBuilder = createDialogBuilder();
        dialogBuilder.setTitle(R.string.contact_title_ok);
        dialogBuilder.setMessage(R.string.contact_msg_ok);
        dialogBuilder.setCancelable(false);
        // Clicking OK casts the activity to MainMenuActivity and shows page 100.
        dialogBuilder.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                ((MainMenuActivity)getActivity()).showPage(100); 
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
    
    @SuppressLint("NewApi")
    public final AlertDialog.Builder createDialogBuilder() { 
        // On API 21 and up the alert theme is applied; on older versions the builder uses the
        // default theme.
        return android.os.Build.VERSION.SDK_INT >= 21 ? 
            new AlertDialog.Builder(getActivity(), R.style.Theme_Unica_Dialog_Alert) :
                new AlertDialog.Builder(getActivity());
    }
    
    public void showProgressDialog() {
        // Kept in the field so the same spinner can be reached after show. The user cannot cancel
        // it, so other code must dismiss it.
        progressDialog = new ProgressDialog(getActivity(), R.style.Theme_Unica_Dialog_Alert);        
        progressDialog.setTitle(R.string.contact_msg_transmission);
        progressDialog.setMessage(getActivity().getResources().getString(R.string.contact_msg_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setInverseBackgroundForced(true);
        progressDialog.show();    
    }
}
