package com.prinolin.scrypto.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.prinolin.scrypto.controller.login.LoginActivity;
import com.proveck.belkin.R;

/**
 * The permission gate and the splash hand-off.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void deniedExplainsDeniedForGoodLeadsToSettingsGrantedShowsTheSplashThenLogin() {
        Activity start = host.launch(StartActivity.class);

        assertTrue(host.answerPermissions(false, false));
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions required", shadowOf(explanation).getTitle().toString());
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> shadowOf(start).getLastRequestedPermission() != host.answered);

        assertTrue(host.answerPermissions(false, true));
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertNull(start.getFragmentManager().findFragmentByTag("SPLASH_SCREEN_FRAGMENT_TAG"));

        // granted in the app's settings page, then back to the app
        host.grantRuntimePermissions();
        host.controller.pause().resume();
        host.until(() -> start.getFragmentManager().findFragmentByTag("SPLASH_SCREEN_FRAGMENT_TAG") != null);
        TextView version = start.getFragmentManager().findFragmentByTag("SPLASH_SCREEN_FRAGMENT_TAG").getView()
                .findViewById(R.id.textView_app_version);
        assertEquals("1.0.17", version.getText().toString());
        assertNull(shadowOf(start).peekNextStartedActivity());

        // leaving the splash early holds the hand-off back until the app is back
        host.controller.pause();
        host.advance(1500);
        assertNull(shadowOf(start).peekNextStartedActivity());
        host.controller.resume();
        host.advance(1500);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
