/*
 * Concrete menu screen that inherits all its behaviour from BaseMenuActivity unchanged.
 */
package com.prinolin.scrypto.controller;

import app.camera.BaseMenuActivity;

public class MainMenuActivity extends BaseMenuActivity {
}
