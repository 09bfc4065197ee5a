package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.model.ProductRef;

import com.prinolin.scrypto.configuration.StyleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    @Test
    public void deviceNumberMatchesTheConfigImeiItWasRegisteredWith() {
        String appNumber = ActivityNavigator.hash(ActivityNavigator.hash("android-id_com.proveck.belkin"));
        // the server echoes the device number in <imei>, possibly padded or in upper case
        String xmlImei = ActivityNavigator.normalizeImei(" " + appNumber.toUpperCase() + "\n");
        assertEquals(ActivityNavigator.deriveImei(appNumber), xmlImei);
        assertNotEquals(ActivityNavigator.deriveImei(appNumber), ActivityNavigator.normalizeImei(null));
    }

    @Test
    public void colorForCodeFallsBackToCodeColour() {
        Map<Integer, StyleMap> styles = new HashMap<>();
        styles.put(1, new StyleMap(new ProductRef(1, null, null, 0, "#00FF00", "OK", "#000000", 0f, 0, false)));
        styles.put(2, new StyleMap(new ProductRef(2, null, null, 0, null, "Fake", "#000000", 0f, 0, false)));

        assertEquals(0xFF00FF00, ActivityNavigator.colorForCode(1, styles));
        assertEquals(ActivityNavigator.DEFAULT_COLORS[1], ActivityNavigator.colorForCode(2, styles));
        assertEquals(ActivityNavigator.DEFAULT_COLORS[0], ActivityNavigator.colorForCode(12, null));
    }
}
