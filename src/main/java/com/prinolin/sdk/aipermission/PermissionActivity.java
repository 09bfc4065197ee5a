/*
 * Declares an empty Activity subclass that adds nothing to Activity.
 */
package com.prinolin.sdk.aipermission;

import android.app.Activity;

public class PermissionActivity extends Activity {
}
