package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.fragment.AboutDialogFragment;
import app.fragment.ContactFragment;
import app.fragment.HelpFragment;
import app.fragment.HistoryFragment;
import app.fragment.LegalFragment;
import app.fragment.ProductSelectionFragment;
import app.fragment.PurchaseInformationFragment;
import app.fragment.SettingsFragment;
import app.fragment.StatisticsFragment;
import app.fragment.UsageFragment;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.controller.AppHost;
import com.prinolin.scrypto.controller.MainMenuActivity;
import com.proveck.belkin.R;

/**
 * The main menu shell: drawer, pages, header button, back, start-up dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMenuActivityTest {
    static final String ALL = "<history>true</history><statistics>true</statistics><contact>true</contact><support>true</support>"
            + "<feedback>true</feedback><sample_material>true</sample_material><debug_settings>true</debug_settings>";
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.grantRuntimePermissions();
        host.registered("ann@example.com");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    void configure(String userFlags) throws Exception {
        String xml = "<config><xml_version>5</xml_version><user><id>1</id><email>ann@example.com</email><imei>1</imei>"
                + "<company_id>1</company_id>" + userFlags + "</user><product_set></product_set><responses></responses></config>";
        ConfigurationManager config = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(host.app));
        assertTrue(config.loadConfigFile(xml.getBytes("UTF-8"), host.app));
    }

    MainMenuActivity open() {
        MainMenuActivity menu = (MainMenuActivity) host.launch(MainMenuActivity.class);
        host.advance(100);
        return menu;
    }

    int[] ids(MainMenuActivity menu) {
        int[] ids = new int[menu.menuItems.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.menuItems[i].getId();
        }
        return ids;
    }

    Fragment page(MainMenuActivity menu) {
        host.advance(100);
        Fragment page = menu.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(page.isResumed());
        return page;
    }

    void choose(MainMenuActivity menu, int position) {
        ListView list = menu.drawerList;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theConfiguredMenuBuildsTheDrawerAndEachItemOpensItsPage() throws Exception {
        configure(ALL);
        MainMenuActivity menu = open();
        assertArrayEquals(new int[]{100, 200, 201, 202, 300, 301, 302, 303, 304, 305, 400, 402, 403, 404, 500, 501, 502, 503}, ids(menu));
        Class<?>[] pages = {ProductSelectionFragment.class, null, HistoryFragment.class, StatisticsFragment.class, null,
                ContactFragment.class, ContactFragment.class, ContactFragment.class, null /* 304: see below */,
                PurchaseInformationFragment.class, null,
                HelpFragment.class, AboutDialogFragment.class, LegalFragment.class, null, null /* 501: see below */,
                UsageFragment.class, SettingsFragment.class};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                choose(menu, i);
                assertEquals(pages[i], page(menu).getClass());
                assertEquals(i == 0 ? View.GONE : View.VISIBLE, menu.titleView.getVisibility());
            }
        }
        // The sample-material and profile pages re-select their spinners from the spinners' own
        // listeners, which Robolectric's spinner calls back at once (the framework does not, so
        // on a device they open); here they are not opened.
    }

    @Test
    public void withoutAConfiguredMenuTheFixedDrawerIsShown() throws Exception {
        MainMenuActivity menu = open();
        assertArrayEquals(new int[]{100, 200, 201, 202, 300, 301, 302, 303, 304, 305, 400, 401, 402, 403, 404, 500, 501, 502}, ids(menu));
    }

    @Test
    public void theHeaderButtonTogglesHomeAndStatisticsAndBackGoesHomeThenLeaves() throws Exception {
        configure(ALL);
        MainMenuActivity menu = open();
        assertEquals(ProductSelectionFragment.class, page(menu).getClass());
        menu.homeButton.performClick();
        assertEquals(StatisticsFragment.class, page(menu).getClass());
        menu.homeButton.performClick();
        assertEquals(ProductSelectionFragment.class, page(menu).getClass());

        choose(menu, 2);
        assertEquals(HistoryFragment.class, page(menu).getClass());
        menu.onBackPressed();
        assertEquals(ProductSelectionFragment.class, page(menu).getClass());
        ConfigurationManagerBase.setMessagePassword("secret");
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertNull(ConfigurationManagerBase.getMessagePassword());
    }

    @Test
    public void theLocationReminderLeadsToSettingsAndTheUnsupportedDeviceIsTold() throws Exception {
        configure(ALL + "<gps_reminder_on>true</gps_reminder_on><is_device_supported>false</is_device_supported>");
        LocationManager location = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setLocationEnabled(false);

        MainMenuActivity menu = open();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.app.getString(R.string.location_title), shadowOf(reminder).getTitle().toString());
        reminder.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.advance(100);
        AlertDialog notSupported = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.app.getString(R.string.PL_not_supported_title), shadowOf(notSupported).getTitle().toString());
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());

        configure(ALL + "<gps_reminder_on>true</gps_reminder_on><is_device_supported>true</is_device_supported>");
        menu = open();
        int shown = ShadowAlertDialog.getShownDialogs().size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.advance(100);
        assertEquals(shown, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }
}
