package app.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.fragment.DefaultFragment;
import app.fragment.LegalFragment;
import app.fragment.RegistrationAdvertisementFragment;
import app.fragment.RegistrationPendingFragment;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.controller.AppHost;
import com.prinolin.scrypto.controller.login.LoginActivity;
import com.prinolin.scrypto.controller.registration.FlavoredRegistrationActivity;

/**
 * First run: disclaimer, advertisement, form, pending screen, back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    AppHost host;
    ConfigurationManager config;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.grantRuntimePermissions();
        config = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(host.app));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    <T> T fragment(Activity activity, String tag) {
        host.until(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).isResumed());
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    RegistrationFragment form(Activity registration) {
        return fragment(registration, RegistrationFragment.TAG);
    }

    @Test
    public void firstRunRegistersAndContinuesToLogin() throws Exception {
        host.launch(LoginActivity.class);
        Activity registration = host.whenFinished();
        assertTrue(registration instanceof FlavoredRegistrationActivity);

        // the disclaimer: accepted only once scrolled to its end
        LegalFragment legal = fragment(registration, LegalFragment.TAG);
        ScrollView scroll = legal.scrollView;
        View licence = scroll.getChildAt(0);
        licence.layout(0, 0, licence.getWidth(), 3 * scroll.getHeight()); // as a WebView lays the licence out
        scroll.scrollTo(0, scroll.getHeight());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged"); // as the next frame does
        assertFalse(legal.acceptButton.isEnabled());
        scroll.scrollTo(0, licence.getBottom());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(legal.acceptButton.isEnabled());
        legal.acceptButton.performClick();

        RegistrationAdvertisementFragment ad = fragment(registration, DefaultFragment.TAG);
        ad.registerButton.performClick();
        RegistrationFragment form = form(registration);

        form.emailField.setText("not-an-email");
        form.registerButton.performClick();
        host.advance(100);
        assertEquals(View.GONE, form.progressBar.getVisibility());
        assertTrue(host.server.accounts.isEmpty());

        // the hidden gesture adds the server list; choosing one rewrites every endpoint
        for (int fingers : new int[]{2, 2, 1, 2, 2}) {
            tap(form.view, fingers);
        }
        form.spinner.setSelection(form.values.indexOf("EU"));
        host.advance(100);
        for (int i = 0; i < AppHost.ENDPOINTS.length; i += 2) {
            assertEquals("https://eu.tracehost.example" + AppHost.ENDPOINTS[i + 1],
                    PreferenceManager.getDefaultSharedPreferences(host.app).getString(AppHost.ENDPOINTS[i], null));
        }
        form.spinner.setSelection(0);
        host.advance(100);
        assertEquals(host.server.baseUrl() + "/register", config.getRegistrationServerUrl());

        form.emailField.setText("new@example.com");
        form.registerButton.performClick();
        RegistrationPendingFragment pending = fragment(registration, RegistrationPendingFragment.TAG);
        assertEquals("new@example.com", pending.messageText.getText().toString());
        assertEquals("new@example.com", config.getUsername());
        assertFalse(config.getAccountValidation());

        pending.continueButton.performClick();
        host.until(registration::isFinishing);
        assertTrue(config.getAccountValidation());
        assertEquals(LoginActivity.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceKnownUnderAnotherAccountCanRegisterAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("disclaimer_key", true).commit();
        host.register("bob@example.com", config.getAppNumber(host.app));
        Activity registration = host.launch(FlavoredRegistrationActivity.class);
        this.<RegistrationAdvertisementFragment>fragment(registration, DefaultFragment.TAG).registerButton.performClick();
        RegistrationFragment form = form(registration);
        form.emailField.setText("ann@example.com");
        form.registerButton.performClick();

        RegistrationPendingFragment pending = fragment(registration, RegistrationPendingFragment.TAG);
        assertEquals("This device is registered as bob@example.com", pending.messageText.getText().toString());
        pending.registerAgainButton.performClick();
        assertEquals("", config.getUsername());
        assertTrue(form(registration) != form);
    }

    static void tap(View view, int fingers) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
        for (int n = 2; n <= fingers; n++) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n));
        }
        for (int n = fingers; n >= 2; n--) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
    }

    static MotionEvent event(int action, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 10;
        }
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
