package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinolin.scrypto.controller.ScanFixture;
import com.prinolin.scrypto.dao.SugarORMDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.detect.online.OnlineRequest2;
import app.model.LicenseInfo;
import app.model.ZoneData;
import standin.StandInServer;
import standin.TestServer;

/**
 * The "$$$" rules and the validity window of the code combinations, over zone results as the
 * zone tasks leave them.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinationEvaluatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    SugarORMDB db;

    void load(String rule, String activation, String expiration) throws Exception {
        ScanFixture.load(ScanFixture.product(60,
                ScanFixture.zone(1, "BARCODE", "QR_CODE", "") + ScanFixture.zone(2, "COUNTRY", "MCC", ""),
                ScanFixture.code(11, 3, activation, expiration, "1", "$A$", "2", rule),
                ScanFixture.response(3, "Valid", "http://127.0.0.1:1/valid")));
        db = new SugarORMDB(RuntimeEnvironment.getApplication());
    }

    Integer match(String z1, String z2) {
        ZoneData product = db.getProductDefinitionZonesAndOverlay(60, 1);
        product.zones.get(1).textResult = z1;
        product.zones.get(2).textResult = z2;
        LicenseInfo combination = CombinationEvaluator.findMatchingCombination(product, db, null);
        return combination == null ? null : combination.responseId;
    }

    @Test
    public void greaterRuleNeedsAValueAboveItsBound() throws Exception {
        load("$$$(GREATER;Z2;50)", "2000-01-01", "2100-01-01");
        assertEquals(Integer.valueOf(3), match("ABCD", "51"));
        assertNull(match("ABCD", "50"));
    }

    @Test
    public void memberOfRuleNeedsOneOfItsValues() throws Exception {
        load("$$$(MEMBER_OF;Z2;FR,DE)", "2000-01-01", "2100-01-01");
        assertEquals(Integer.valueOf(3), match("ABCD", "DE"));
        assertNull(match("ABCD", "US"));
    }

    @Test
    public void compareRuleComparesTheGivenPositions() throws Exception {
        load("$$$(COMPARE;Z1;2,4;Z2;1,2)", "2000-01-01", "2100-01-01");
        assertEquals(Integer.valueOf(3), match("ABCD", "BD"));
        assertNull(match("ABCD", "BX"));
    }

    @Test
    public void combinationOutsideItsWindowDoesNotMatch() throws Exception {
        load("$A$", "2000-01-01", "2001-01-01");
        assertNull(match("ABCD", "DE"));
    }

    @Test
    public void combinationNotYetActiveDoesNotMatch() throws Exception {
        load("$A$", "2099-01-01", "2100-01-01");
        assertNull(match("ABCD", "DE"));
    }

    @Test
    public void onlineSerialNumberRuleAsksTheServer() throws Exception {
        StandInServer server = TestServer.start(RuntimeEnvironment.getApplication(), folder.getRoot());
        server.register("a@b.c", "dev1");
        ScanFixture.load(ScanFixture.product(70,
                ScanFixture.zone(1, "BARCODE", "QR_CODE", "") + ScanFixture.zone(3, "SERIAL_NUMBER", "SN", "").replace("http://127.0.0.1:1/z/3", server.baseUrl()),
                ScanFixture.code(12, 4, "2000-01-01", "2100-01-01", "1", "$A$", "3", "$$$(ONLINE;Z1;1,2,3,4,5,6,7;serial_number)"),
                ScanFixture.response(4, "Registered", "http://127.0.0.1:1/registered")));
        db = new SugarORMDB(RuntimeEnvironment.getApplication());
        OnlineRequest2 oracle = new OnlineRequest2(null, null, 1, 70, "a@b.c", "dev1", "dev1", true);

        ZoneData product = db.getProductDefinitionZonesAndOverlay(70, 1);
        product.zones.get(1).textResult = "BLK0001";
        assertEquals(4, CombinationEvaluator.findMatchingCombination(product, db, oracle).responseId);
        product.zones.get(1).textResult = "BLK0003";
        assertNull(CombinationEvaluator.findMatchingCombination(product, db, oracle));
        assertTrue(server.onlineRequests.get(1).contains("\"serial_number\":\"BLK0003\""));
        server.stop();
    }

    @Test
    public void onlineRuleOverTwoZonesSendsEachZonesOwnPositions() throws Exception {
        StandInServer server = TestServer.start(RuntimeEnvironment.getApplication(), folder.getRoot());
        server.register("a@b.c", "dev1");
        ScanFixture.load(ScanFixture.product(70,
                ScanFixture.zone(1, "BARCODE", "QR_CODE", "") + ScanFixture.zone(2, "BARCODE", "QR_CODE", "")
                        + ScanFixture.zone(3, "SERIAL_NUMBER", "SN", "").replace("http://127.0.0.1:1/z/3", server.baseUrl()),
                ScanFixture.code(12, 4, "2000-01-01", "2100-01-01", "1", "$A$", "2", "$A$", "3",
                        "$$$(ONLINE;Z1;1,2,3,4,5,6,7;serial_number;Z2;4,5,6;part_number)"),
                ScanFixture.response(4, "Registered", "http://127.0.0.1:1/registered")));
        db = new SugarORMDB(RuntimeEnvironment.getApplication());
        ZoneData product = db.getProductDefinitionZonesAndOverlay(70, 1);
        product.zones.get(1).textResult = "BLK0001";
        product.zones.get(2).textResult = "PN-100";
        OnlineRequest2 oracle = new OnlineRequest2(null, null, 1, 70, "a@b.c", "dev1", "dev1", true);
        assertEquals(4, CombinationEvaluator.findMatchingCombination(product, db, oracle).responseId);
        assertTrue(server.onlineRequests.get(0).contains("\"part_number\":\"100\""));
        server.stop();
    }
}
