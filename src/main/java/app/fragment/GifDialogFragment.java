/*
 * Modal dialog that shows an animated GIF passed in as a Base64 string, with two image buttons
 * that each notify the callback listener and then close the dialog. newInstance stores the string
 * in the arguments bundle, and onCreateDialog reads it back, decodes it to bytes and hands them to
 * a GifDrawable. The window background is made transparent in onStart, once the dialog exists.
 */
package app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import com.proveck.belkin.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class GifDialogFragment extends CallbackDialogFragment {
    public static final String TAG = GifDialogFragment.class.getSimpleName();

    /**
     * Passing the string through arguments rather than a constructor lets the system restore it
     * when it recreates the fragment.
     */
    public static GifDialogFragment newInstance(String base64GifString) {
        Bundle args = new Bundle();
        args.putString("base64GifString", base64GifString);
        GifDialogFragment f = new GifDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_veomark_layout, null);

        GifImageView gifView = view.findViewById(R.id.gif_view_container);
        ImageButton okButton = view.findViewById(R.id.vm_dialog_button_ok);
        ImageButton cancelButton = view.findViewById(R.id.vm_dialog_button_cancel);
        String base64GifString = getArguments().getString("base64GifString");
        byte[] decodedString = Base64.decode(base64GifString, Base64.DEFAULT);
        // If the bytes are not a decodable GIF, the error is only printed and the dialog opens
        // with an empty image view.
        try {
            gifView.setImageDrawable(new GifDrawable(decodedString));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNegative();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositive();
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
