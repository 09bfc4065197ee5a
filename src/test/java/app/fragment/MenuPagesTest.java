package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera2.CountryUtils;
import app.camera2.ServerConfig;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.storage.ImageStorage;

import com.daimajia.slider.library.SliderAdapter;
import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.configuration.gson.GsonFileBased;
import com.prinolin.scrypto.controller.AppHost;
import com.prinolin.scrypto.controller.Camera1AutomaticPictureTakingActivity;
import com.prinolin.scrypto.controller.Camera1BarCodeScannerActivity;
import com.prinolin.scrypto.controller.Camera1ManualPictureTakingActivity;
import com.prinolin.scrypto.controller.MainMenuActivity;
import com.prinolin.scrypto.controller.login.LoginActivity;
import com.prinolin.scrypto.dao.SugarORMDB;
import com.proveck.belkin.R;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.TestServer;

/**
 * The main menu's pages, each reached from the main menu that the app's own login and sync against
 * the stand-in server lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    static final String EMAIL = "ann@example.com";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    AppHost host;
    StandInServer server;
    ConfigurationManager config;
    SugarORMDB db;
    MainMenuActivity menu;

    /** A spinner tells its listener of a new selection only, as on a device. */
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.grantRuntimePermissions();
        server = host.server;
        db = new SugarORMDB(host.app);
    }

    @After
    public void tearDown() {
        ConfigurationManagerBase.setExpired(false);
        host.stop();
        if (server != host.server) {
            server.stop();
        }
    }

    /** Logs in against a server whose config has each (regex, replacement) pair applied. */
    void login(String... edits) throws Exception {
        if (edits.length > 0) {
            server = TestServer.start(host.app, folder.getRoot());
            Path xml = folder.getRoot().toPath().resolve("config.xml");
            String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
            for (int i = 0; i < edits.length; i += 2) {
                text = text.replaceAll(edits[i], edits[i + 1]);
            }
            Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
            host.pointAt(server.baseUrl());
        }
        config = host.registered(EMAIL);
        host.launch(LoginActivity.class);
        menu = (MainMenuActivity) host.whenFinished();
    }

    /** Taps the drawer item of the page. */
    Fragment open(int id) {
        int position = 0;
        while (menu.menuItems[position].getId() != id) {
            position++;
        }
        shadowOf(menu.drawerList).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return menu.currentFragment;
    }

    ProductSelectionFragment home() {
        return (ProductSelectionFragment) menu.currentFragment;
    }

    String cellText(GridView grid, int position, int textId) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(textId)).getText().toString();
    }

    Intent tap(GridView grid, int position) {
        shadowOf(grid).performItemClick(position);
        return shadowOf(menu).getNextStartedActivity();
    }

    void pullToRefresh(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
    }

    @Test
    public void homeWithOnlyBarcodeSelectionOffersTheScannerWithTheTorchSetting() throws Exception {
        // product 2's barcode selects it too
        login("(?s)(<id>4</id><name>Box barcode</name>.*?<product_selection>)false", "$1true");
        ProductSelectionFragment home = home();
        assertEquals(View.VISIBLE, home.barcodeRefresh.getVisibility());
        assertEquals(View.GONE, home.productsRefresh.getVisibility());
        assertEquals(1, home.barcodeGrid.getAdapter().getCount());
        assertEquals("Scan barcode", cellText(home.barcodeGrid, 0, R.id.scanner_text));

        Intent scanner = tap(home.barcodeGrid, 0);
        assertEquals(Camera1BarCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertFalse(scanner.getBooleanExtra("FLASH_STATE", true));
        assertTrue((scanner.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    @Test
    public void homeCombinedPutsTheScannerFirstAndAProductTapStartsItsCapture() throws Exception {
        login();
        ProductSelectionFragment home = home();
        assertEquals(View.VISIBLE, home.productsRefresh.getVisibility());
        assertEquals(2, home.productGrid.getAdapter().getCount());
        assertEquals("Scan barcode", cellText(home.productGrid, 0, R.id.text_product));
        assertEquals("Demo box - 1", cellText(home.productGrid, 1, R.id.text_product));

        assertEquals(Camera1BarCodeScannerActivity.class.getName(), tap(home.productGrid, 0).getComponent().getClassName());
        Intent capture = tap(home.productGrid, 1);
        assertEquals(Camera1ManualPictureTakingActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(2, capture.getIntExtra("product", 0));
    }

    @Test
    public void homeWithoutBarcodeSelectionListsProductsByNameAndStartsTheGuidedCapture() throws Exception {
        login("<product_selection>true", "<product_selection>false",
                "<show_product_version>true", "<show_product_version>false");
        ProductSelectionFragment home = home();
        assertEquals(2, home.productGrid.getAdapter().getCount());
        assertEquals("Demo bottle", cellText(home.productGrid, 0, R.id.text_product));
        assertEquals("Demo box", cellText(home.productGrid, 1, R.id.text_product));

        Intent capture = tap(home.productGrid, 0);
        assertEquals(Camera1AutomaticPictureTakingActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(1, capture.getIntExtra("product", 0));
    }

    @Test
    public void pullToRefreshChecksTheStatusAndActsOnTheServersAnswer() throws Exception {
        login();
        ProductSelectionFragment home = home();
        pullToRefresh(home.productsRefresh);
        assertFalse(home.productGrid.isEnabled());
        host.until(() -> home.productGrid.isEnabled());
        assertFalse(home.productsRefresh.isRefreshing());
        assertFalse(menu.isFinishing());

        server.delete(EMAIL);
        pullToRefresh(home.productsRefresh);
        host.until(() -> menu.isFinishing());
        assertTrue("settings reset", db.isProductsTableEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredDataShowsTheExpiredNotice() throws Exception {
        login();
        db.zapDatabase(true, true, true, true);
        ConfigurationManagerBase.setExpired(true);
        open(100);
        GridView grid = home().productGrid;
        assertEquals(1, grid.getNumColumns());
        TextView notice = (TextView) ((android.view.ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0);
        assertEquals(menu.getString(R.string.empty_products_expired), notice.getText().toString());
    }

    /** A result as the capture stores it, for a product of the given company. */
    void storeResult(int product, int company, int code, Date date, String picture) throws Exception {
        ZoneData data = new ZoneData(product, "P" + product, "Product " + product, date, 1);
        data.size = company;
        ZoneConfig result = new ZoneConfig(data, "1.0.17", 17);
        result.params = new ZoneParams(code, "T", "", "1", "read", date, new TreeMap<Integer, ZoneResult>());
        result.label = picture;
        db.insertStatResult(result);
        if (picture != null) {
            Files.write(ImageStorage.getResultFile(host.app, picture).toPath(), new byte[]{1, 2, 3});
        }
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void answer(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) menu.currentFragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void historyGroupsResultsByAgeWithTheirColourIconAndUploadMark() throws Exception {
        storeResult(1, 1, 1, new Date(), "IMG_1.jpg");
        login();
        storeResult(2, 7, 4, new Date(System.currentTimeMillis() - 3L * 366 * 24 * 3600 * 1000), null);
        RecyclerView list = ((HistoryFragment) open(201)).historyList;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(4, list.getChildCount());
        assertEquals("Today", ((TextView) list.getChildAt(0).findViewById(R.id.historyGroupItem)).getText());
        assertEquals("Older", ((TextView) list.getChildAt(2).findViewById(R.id.historyGroupItem)).getText());
        // code 1 of company 1: the colour and icon of the company's style map; uploaded at login
        View styled = list.getChildAt(1);
        assertEquals("Product 1", ((TextView) styled.findViewById(R.id.historyProductNameItem)).getText());
        ImageView icon = styled.findViewById(R.id.historyColoredItem);
        assertEquals(Color.parseColor("#00AA00"), ((ColorDrawable) icon.getBackground()).getColor());
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        ImageView uploaded = styled.findViewById(R.id.historyColoredItemUploaded);
        assertEquals(R.drawable.upload_completed, shadowOf(uploaded.getDrawable()).getCreatedFromResId());
        // code 4 of a company without styles: the code's own colour and icon; not uploaded
        View plain = list.getChildAt(3);
        icon = plain.findViewById(R.id.historyColoredItem);
        assertEquals(menu.getResources().getColor(R.color.stat_4), ((ColorDrawable) icon.getBackground()).getColor());
        assertEquals(R.drawable.ic_not_recognized, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) plain.findViewById(R.id.historyColoredItemUploaded)).getDrawable());
    }

    @Test
    public void contactChecksTheFieldsAndPostsTheRequestWithTheAccountsCredentials() throws Exception {
        login();
        final ContactFragment contact = (ContactFragment) open(302);
        assertEquals(EMAIL, contact.emailField.getText().toString());
        assertFalse(contact.emailField.isEnabled());

        contact.emailField.setText("");
        contact.submitButton.performClick();
        assertEquals(menu.getString(R.string.registration_email_error), ShadowToast.getTextOfLatestToast());
        contact.emailField.setText(EMAIL);
        contact.phoneField.setText("0791234567");
        contact.submitButton.performClick();
        assertEquals(menu.getString(R.string.format_phone_number_error), ShadowToast.getTextOfLatestToast());

        contact.phoneField.setText("+41791234567");
        contact.nameField.setText("Ann");
        contact.commentField.setText("It does not scan");
        contact.submitButton.performClick();
        // the stand-in keeps only requests that carry the account's Basic credentials
        host.until(() -> contact.submitButton.isEnabled());
        assertEquals(1, server.requests.size());
        Map<String, String> request = server.requests.get(0);
        assertEquals("technical", request.get("type"));
        assertEquals(EMAIL, request.get("email"));
        assertEquals("Ann", request.get("name"));
        assertEquals("+41791234567", request.get("phone"));
        assertEquals("It does not scan", request.get("comment"));
        assertEquals("en", request.get("language"));
        assertEquals("+41791234567", config.getUserPhoneNumber());
        assertEquals(menu.getString(R.string.contact_msg_ok), shadowOf(dialog()).getMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.currentFragment instanceof ProductSelectionFragment);

        server.delete(EMAIL);
        ContactFragment sales = (ContactFragment) open(301);
        sales.phoneField.setText("");
        sales.submitButton.performClick();
        host.until(() -> sales.submitButton.isEnabled());
        assertEquals(1, server.requests.size());
        assertEquals(menu.getString(R.string.contact_msg_ko), shadowOf(dialog()).getMessage());
    }

    @Test
    public void sampleMaterialRequestCarriesTheAddress() throws Exception {
        login();
        RequestMaterialFragment form = (RequestMaterialFragment) open(304);
        form.emailField.setText("ann@");
        form.saveButton.performClick();
        assertEquals(menu.getString(R.string.registration_email_error), ShadowToast.getTextOfLatestToast());

        form.emailField.setText(EMAIL);
        form.addressField.setText("Main street 1");
        form.zipField.setText("3000");
        form.cityField.setText("Bern");
        form.countrySpinner.setSelection(CountryUtils.getCountryNames(menu).indexOf("Switzerland"));
        form.languageSpinner.setSelection(CountryUtils.indexOfLanguage(menu.getResources(), "German"));
        form.saveButton.performClick();
        host.until(() -> form.saveButton.isEnabled());
        Map<String, String> request = server.requests.get(0);
        assertEquals("request_mat", request.get("type"));
        assertEquals("Main street 1", request.get("address"));
        assertEquals("3000", request.get("zip"));
        assertEquals("Bern", request.get("town"));
        assertEquals("CH", request.get("country"));
        assertEquals("de", request.get("language"));
        assertEquals("Bern", config.getUserCity());
        assertEquals("Switzerland", config.getUserCountry());
        assertEquals(menu.getString(R.string.contact_msg_ok), shadowOf(dialog()).getMessage());
    }

    @Test
    public void infoPagesShowTheConfiguredPicturesAboutAndAReadOnlyDisclaimer() throws Exception {
        login();
        // a device whose stored configuration has no menu gets the fixed drawer, with the tutorial
        GsonFileBased.clearSharedPrefs(menu);
        menu = (MainMenuActivity) host.launch(MainMenuActivity.class);
        TutorialFragment tutorial = (TutorialFragment) open(401);
        SliderAdapter slides = ReflectionHelpers.getField(tutorial.slider, "mSliderAdapter");
        assertEquals(config.getTutorialOrderedPictures().length, slides.getCount());
        assertEquals(2, slides.getCount());
        HelpFragment help = (HelpFragment) open(402);
        slides = ReflectionHelpers.getField(help.slider, "mSliderAdapter");
        assertEquals(1, slides.getCount());

        open(403);
        assertEquals("Belkin v1.0.17", text(R.id.app_text));
        assertFalse(text(R.id.legal_text).isEmpty());
        assertTrue(text(R.id.about_info_text).contains("support@localhost"));

        LegalFragment disclaimer = (LegalFragment) open(404);
        assertEquals(View.GONE, disclaimer.buttonsLayout.getVisibility());
        assertFalse(disclaimer.acceptButton.isEnabled());
    }

    @Test
    public void profileIsSavedAndSentAndResetWipesTheData() throws Exception {
        login();
        // the app's manifest starts WorkManager through androidx.startup's provider
        // a phone online, running the app in its own (default) process
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        menu.getApplicationInfo().processName = menu.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class);
        ProfileFragment profile = (ProfileFragment) open(501);
        assertEquals(EMAIL, profile.emailField.getText().toString());
        profile.firstNameField.setText("Ann");
        profile.lastNameField.setText("Smith");
        profile.cityField.setText("Bern");
        profile.phoneField.setText("+41791234567");
        profile.countrySpinner.setSelection(CountryUtils.getCountryNames(menu).indexOf("Switzerland"));
        profile.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.userprofile_msg), shadowOf(dialog()).getMessage());
        assertEquals("Ann", config.getUserFirstName());
        host.until(() -> server.account(EMAIL).profile != null);
        Map<String, String> sent = server.account(EMAIL).profile;
        assertEquals("Smith", sent.get("last_name"));
        assertEquals("Bern", sent.get("city"));
        assertEquals("CH", sent.get("country_code"));
        host.until(() -> !PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("PROFILE_NEED_TO_BE_UPDATED", true));

        profile.resetButton.performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(db.isProductsTableEmpty());
        assertTrue(menu.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usageShowsTheAccountAndResetRecountsTheHistory() throws Exception {
        login();
        storeResult(1, 1, 1, new Date(), null);
        UsageFragment usage = (UsageFragment) open(502);
        assertEquals(EMAIL, text(R.id.usage_profile));
        // the login just made is the last sync and the last connection
        for (int id : new int[]{R.id.usage_last_sync, R.id.usage_last_connection}) {
            Date shown = DateFormat.getDateTimeInstance().parse(text(id));
            assertTrue(text(id), Math.abs(System.currentTimeMillis() - shown.getTime()) < 60000);
        }
        assertEquals("1", text(R.id.usage_number_scan));

        usage.getView().findViewById(R.id.usage_reset_button).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", text(R.id.usage_number_scan));
    }

    @Test
    public void debugSettingsListTheCameraAndRewriteTheEndpointsForAnotherServer() throws Exception {
        login();
        String other = "http://127.0.0.1:9";
        ServerConfig.serverUrls = new ArrayList<>(Arrays.asList(ServerConfig.defaultServerUrl, other));
        ServerConfig.serverNames = new ArrayList<>(Arrays.asList(ServerConfig.defaultServerName, "Other"));
        SettingsFragment settings = (SettingsFragment) open(503);
        // Robolectric's camera: its picture sizes, largest first, and its one focus mode
        ListPreference sizes = (ListPreference) settings.findPreference("pic_res_list");
        assertEquals(" 0.5Mp  -   800 x  600", sizes.getEntries()[0].toString());
        assertEquals(3, sizes.getEntryValues().length);
        ListPreference focus = (ListPreference) settings.findPreference("focus_mode_list");
        assertEquals("auto", focus.getEntries()[0].toString().trim());

        ListPreference servers = (ListPreference) settings.findPreference("server_urls");
        servers.getOnPreferenceChangeListener().onPreferenceChange(servers, other);
        assertEquals(other + "/config", PreferenceManager.getDefaultSharedPreferences(menu).getString("config_url", null));
        assertEquals(other + "/request", ((EditTextPreference) settings.findPreference("request_url")).getText());

        ListView list = settings.getView().findViewById(android.R.id.list);
        int position = 0;
        while (list.getAdapter().getItem(position) != settings.findPreference("zap_database")) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(db.isProductsTableEmpty());
        assertTrue(menu.isFinishing());
    }
}
