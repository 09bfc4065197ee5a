/*
 * A preference whose dialog, when confirmed with the positive button, wipes stored data through
 * the data-access object and then closes the hosting activity. Any other button falls through and
 * does nothing.
 */
package com.prinolin.scrypto.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.prinolin.scrypto.dao.DBInterface;
import com.prinolin.scrypto.dao.SugarORMDB;

public class OptionDialogPreference extends DialogPreference {
    public DBInterface dao;

    public OptionDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each preference instance builds its own SugarORMDB from the context it was inflated
        // with. The field is public, so callers can replace it after construction.
        dao = new SugarORMDB(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // All four flags are true, so confirming clears every category that zapDatabase
                // accepts rather than a chosen subset.
                boolean code = true, prods = true, zones = true, codeResp = true;
                // The next line casts the context to Activity, so this preference must be inflated
                // with an Activity context or the cast throws ClassCastException after the wipe
                // has already run.
                dao.zapDatabase(code, prods, zones, codeResp);
                ((Activity) getContext()).finish();
                break;
            default:
        }
    }

}
