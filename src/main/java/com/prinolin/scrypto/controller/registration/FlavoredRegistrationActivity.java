package com.prinolin.scrypto.controller.registration;

import app.ui.registration.RegistrationActivity;

/**
 * Registration screen of this flavour; everything is in RegistrationActivity.
 */
public class FlavoredRegistrationActivity extends RegistrationActivity {
}
