package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.controller.Camera1ManualPictureTakingActivity;
import com.prinolin.scrypto.controller.ScanFixture;
import com.prinolin.scrypto.dao.SugarORMDB;
import com.proveck.belkin.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pl.droidsonroids.gif.ShadowGifInfoHandle;
import standin.StandInServer;
import standin.TestServer;

/**
 * The scan of a taken picture: every zone kind the picture feeds, the rules over their results,
 * and what is kept of a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.nortavel", "app.nativeloader", "pl.droidsonroids.gif"}, shadows = {ScanFixture.PictureCamera.class, ShadowGifInfoHandle.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAnalysisTaskTest {

    static final String DEVICE = "<device_configuration><device_config_link>http://127.0.0.1:1/dc</device_config_link>"
            + "<device_config_type>application/json</device_config_type><device_config_size>2</device_config_size></device_configuration>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void signOut() {
        ConfigurationManagerBase.setIsConnected(false);
        ConfigurationManagerBase.setMessagePassword(null);
    }

    /** Signed in at the stand-in server, as the login sync leaves it. */
    StandInServer signIn(Context app) throws Exception {
        StandInServer server = TestServer.start(app, folder.getRoot());
        ConfigurationManager config = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(app));
        config.saveUsername("a@b.c");
        server.register("a@b.c", config.getAppNumber(app));
        ConfigurationManagerBase.setMessagePassword(config.getPassword(app));
        ConfigurationManagerBase.setIsConnected(true);
        return server;
    }

    @Test
    public void pictureZonesAndRulesGiveTheStoredAndUploadedResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandInServer server = signIn(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");
        ScanFixture.load(ScanFixture.product(50,
                ScanFixture.zone(1, "BARCODE", "QR_CODE", "") + ScanFixture.zone(2, "CD1", "CD", DEVICE)
                        + ScanFixture.zone(3, "COUNTRY", "MCC", "") + ScanFixture.zone(4, "DESCRIPTOR", "DS", ""),
                ScanFixture.code(9, 2, "2000-01-01", "2100-01-01", "1", "ABC*", "2", "$$$(GREATER;Z2;1)",
                        "3", "$$$(MEMBER_OF;Z3;DE,FR)", "4", "$N$"),
                ScanFixture.response(2, "Checked", "http://127.0.0.1:1/checked")));

        Camera1ManualPictureTakingActivity activity = ScanFixture.capture(50, ScanFixture.jpeg("ABC123", BarcodeFormat.QR_CODE, 640, 480));
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);

        assertEquals("http://127.0.0.1:1/checked", activity.lastUserMessage);
        assertEquals(1, new SugarORMDB(app).selectAllResultsForHistory().size());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("n_verifications", 0));
        ScanFixture.waitFor(() -> server.uploads.size() == 1);
        assertTrue(server.uploads.get(0).json.contains("\"code_record_id\":\"9\""));
        // the saved picture goes with it (and is deleted once sent)
        assertTrue(server.uploads.get(0).parts.get(activity.zoneConfig.label).length > 0);
        server.stop();
    }

    @Test
    public void copyDetectionZoneWithoutDeviceConfigurationReportsNoScore() throws Exception {
        // without the CP1 flash the CD1 zone is read on the picture taken without flash
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("cp1_enable_flash", false).commit();
        ScanFixture.load(ScanFixture.product(51, ScanFixture.zone(2, "CD1", "CD", ""),
                ScanFixture.code(9, 2, "2000-01-01", "2100-01-01", "2", "$N$"),
                ScanFixture.response(2, "No score", "http://127.0.0.1:1/none")));
        Camera1ManualPictureTakingActivity activity = ScanFixture.capture(51, ScanFixture.jpeg("ABC123", BarcodeFormat.QR_CODE, 640, 480));
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);
        // "$N$" matches a zone without result only
        assertEquals("http://127.0.0.1:1/none", activity.lastUserMessage);
    }

    @Test
    public void productWithoutPictureZonesStillGetsItsResult() throws Exception {
        ScanFixture.load(ScanFixture.product(52, ScanFixture.zone(5, "EXECUTE", "EX", ""),
                ScanFixture.code(9, 2, "2000-01-01", "2100-01-01", "5", "$A$"),
                ScanFixture.response(2, "Done", "http://127.0.0.1:1/done")));
        Camera1ManualPictureTakingActivity activity = ScanFixture.capture(52, ScanFixture.jpeg(null, BarcodeFormat.QR_CODE, 64, 48));
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);
        assertEquals("http://127.0.0.1:1/done", activity.lastUserMessage);
    }

    /** Captures serial BLK0002 for a VeoMark check and answers the dialog showing the server's image. */
    Camera1ManualPictureTakingActivity veoMark(int button) throws Exception {
        StandInServer server = signIn(RuntimeEnvironment.getApplication());
        ScanFixture.load(ScanFixture.product(53,
                ScanFixture.zone(1, "BARCODE", "QR_CODE", "") + ScanFixture.zone(2, "VEOMARK", "VM", "").replace("http://127.0.0.1:1/z/2", server.baseUrl()),
                ScanFixture.code(9, 2, "2000-01-01", "2100-01-01", "1", "$A$", "2", "$$$(ONLINE;Z1;1,2,3,4,5,6,7;vm)"),
                ScanFixture.response(2, "Marked", "http://127.0.0.1:1/marked")));
        Camera1ManualPictureTakingActivity activity = ScanFixture.capture(53, ScanFixture.jpeg("BLK0002", BarcodeFormat.QR_CODE, 640, 480));
        ScanFixture.waitFor(() -> activity.getFragmentManager().findFragmentByTag("GifDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("GifDialogFragment");
        ScanFixture.waitFor(() -> dialog.getDialog() != null);
        // the server's 32x32 GIF, decoded
        assertEquals(32, ((ImageView) dialog.getDialog().findViewById(R.id.gif_view_container)).getDrawable().getIntrinsicWidth());
        dialog.getDialog().findViewById(button).performClick();
        assertTrue(server.onlineRequests.get(0).startsWith("/vm"));
        server.stop();
        return activity;
    }

    @Test
    public void veoMarkConfirmedGivesTheResult() throws Exception {
        Camera1ManualPictureTakingActivity activity = veoMark(R.id.vm_dialog_button_ok);
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);
        assertEquals("http://127.0.0.1:1/marked", activity.lastUserMessage);
    }

    @Test
    public void veoMarkRejectedRearmsTheCamera() throws Exception {
        Camera1ManualPictureTakingActivity activity = veoMark(R.id.vm_dialog_button_cancel);
        ScanFixture.waitFor(() -> activity.findViewById(R.id.camera_button).isEnabled());
        assertEquals(null, activity.lastUserMessage);
    }
}
