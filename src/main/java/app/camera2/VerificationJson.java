package app.camera2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.model.ZoneConfig;
import app.model.ZoneParams;
import app.model.ZoneResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationJson {

    /**
     * Builds the record for a single result; count is fixed at 1 and comment is always empty.
     */
    public static JSONObject buildVerificationJson(ZoneConfig config) throws JSONException {
        JSONObject json = new JSONObject();

        ZoneParams params = config.params;
        Date date = params.updated;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Offset at that date, daylight saving included, in ms, then minutes. Example: 330 min
        // gives "+05:30"; -210 min gives hours -3 and minutes 30, so "-03:30".
        int zoneOffset = cal.getTimeZone().getOffset(date.getTime());
        zoneOffset /= 60 * 1000;
        int zoneHours = zoneOffset / 60;
        zoneOffset = Math.abs(zoneOffset % 60);
        String timeZone = String.format(Locale.US, "%+03d:%02d", zoneHours, zoneOffset);

        // Local time without an offset; the offset travels separately in "timezone".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        String ts = sdf.format(date);

        json.put("verification_software_id", config.productId);
        json.put("verification_software_name", "Android - EXAMPLECO");
        json.put("verification_software_version", "v" + config.zoneName);
        json.put("action", "process");
        json.put("timestamp", ts);
        json.put("timezone", timeZone);
        json.put("latitude", config.latitude);
        json.put("longitude", config.longitude);

        json.put("count", 1);

        json.put("comment", "");

        json.put("product_id", config.zoneId);
        json.put("code_record_id", params.status);
        json.put("result_code", params.id);
        // Null title and url become "", so the keys are always present; JSONObject.put with null
        // would remove them.
        json.put("result_msg", params.title != null ? params.title : "");
        json.put("result_url", params.url != null ? params.url : "");

        JSONArray jsonDebug = new JSONArray();
        // Zone order follows the map's iteration order.
        for (ZoneResult zoneResult : params.zoneResults.values()) {
            JSONObject jo = new JSONObject();
            jo.put("id", zoneResult.id);
            jo.put("result", zoneResult.name);
            jo.put("debug_info", zoneResult.description);
            jsonDebug.put(jo);
        }

        json.put("zones", jsonDebug);

        int type = config.params.type;
        // image_name is left out entirely when there is no label.
        if (config.label != null)
            json.put("image_name", config.label);

        return json;
    }

}
