/*
 * Reuses SyncActivity unchanged and only adds a log tag named after this class.
 */
package com.prinolin.scrypto.controller.login;

import app.login.SyncActivity;

public class LoginActivity extends SyncActivity {

	public static final String TAG = LoginActivity.class.getSimpleName();
	
}
