/*
 * Shows the test layout and constructs a SugarORMDB with the application context. The object is
 * not kept, so only whatever its constructor does has any effect.
 */
package com.prinolin.scrypto.controller;

import android.app.Activity;
import android.os.Bundle;

import com.prinolin.scrypto.dao.SugarORMDB;
import com.proveck.belkin.R;

public class testActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        new SugarORMDB(getApplicationContext());
    }
}
