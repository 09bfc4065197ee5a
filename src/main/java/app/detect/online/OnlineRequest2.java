/*
 * Checks a decoded serial or part number against an online service and writes the outcome into the
 * zone it came from. The constructor stores the caller's context: listener, location, user and
 * product ids, credentials, device id and public flag. checkOnline reads the serial and part
 * numbers from a SerialNumberObject by field name and builds a FutureTask through SNFutureTask. It
 * runs the task on CachedExecutor and blocks the calling thread for the answer. It then passes the
 * answer to applyResult, which rewrites the zone definition's display strings. checkOnline returns
 * that same answer.
 */
package app.detect.online;

import android.location.Location;

import app.concurrent.CachedExecutor;
import app.scan.ScanCallback;
import app.model.ZoneDefinition2;

import com.prinolin.scrypto.network.amazon.api.SNFutureTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OnlineRequest2 {

    public ScanCallback listener;
    public int userId;
    public int productId;
    public String username;
    public String password;
    public String deviceId;
    public boolean isPublic;
    public Location location;


    public OnlineRequest2(ScanCallback productDetectionTaskListener, Location location, int userid, int productid, String username, String password, String deviceid, boolean ispublic) {
        this.listener = productDetectionTaskListener;
        this.userId = userid;
        this.productId = productid;
        this.username = username;
        this.password = password;
        this.deviceId = deviceid;
        this.isPublic = ispublic;
        this.location = location;
    }

    public Boolean checkOnline(SerialNumberObject serialNumberObject) {
        // Without a location fix both coordinates stay 0 and are still sent.
        double latitude=0, longitude=0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        String url = serialNumberObject.zoneDefinition.url;
        int userid = userId;
        int productid = productId;
        int zoneid = serialNumberObject.zoneDefinition.id;
        String snumber = null;
        // The first pair is checked before the second. If neither field name is "serial_number",
        // snumber stays null and is passed on as null.
        if (serialNumberObject.fieldName1 != null && serialNumberObject.fieldName1.compareTo("serial_number") == 0)
            snumber = serialNumberObject.data1;
        else if (serialNumberObject.fieldName2 != null && serialNumberObject.fieldName2.compareTo("serial_number") == 0)
            snumber = serialNumberObject.data2;
        // The part number is looked up in the same way under "part_number". Both values can come
        // from one object when its two pairs carry different field names.
        String pnummer = null;
        if (serialNumberObject.fieldName1 != null && serialNumberObject.fieldName1.compareTo("part_number") == 0)
            pnummer = serialNumberObject.data1;
        else if (serialNumberObject.fieldName2 != null && serialNumberObject.fieldName2.compareTo("part_number") == 0)
            pnummer = serialNumberObject.data2;
        // The URL and zone id come from the zone definition, so the zoneDefinition must not be
        // null.
        FutureTask<Boolean> fTask = SNFutureTask.createFutureTaskForSerialNumber(
                url, latitude, longitude, userid, productid, zoneid, snumber, pnummer, username, password, deviceId, isPublic);
        Boolean ret = null;

        // The task is started on the shared executor and waited for here, so the calling thread is
        // blocked for up to 20 seconds.
        CachedExecutor.execute(fTask);
        try {
            // An interruption, a failure inside the task or a timeout leaves ret null. applyResult
            // reports null as "API offline or wrong barcode".
            ret = fTask.get(20, TimeUnit.SECONDS);

        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        } catch (TimeoutException e) {
        }

        // The zone is updated whether or not an answer arrived, so the displayed text always
        // matches the returned value.
        applyResult(ret, serialNumberObject.zoneDefinition);

        return ret;
    }

    @Override
    public String toString() {
        return "OnlineRequest{" +
                "productDetectionTaskListener=" + listener +
                ", location=" + location +
                ", userid=" + userId +
                ", productid=" + productId +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", deviceid='" + deviceId + '\'' +
                ", ispublic=" + isPublic +
                '}';
    }

    /**
     * Writes a status line into the zone in two layouts, one split by newlines and one by
     * semicolons. For example, zone id 3, type "QR_CODE" and ret true give zoneName "Zone 3\nAPI
     * online, result : true\nQR_CODE" and description "Zone=3;API online, result : true;QR_CODE".
     * zoneDefinition.zoneResult must be non-null.
     */
    public void applyResult(Boolean ret, ZoneDefinition2 zoneDefinition) {
        String onlineResult = "";
        if (ret != null)
            onlineResult = "API online, result : " + ret;
        else
            onlineResult = "API offline or wrong barcode";
        zoneDefinition.zoneResult.zoneName = new StringBuilder().append("Zone ")
                .append(zoneDefinition.id)
                .append("\n")
                .append(onlineResult)
                .append("\n")
                .append(zoneDefinition.type)
                .toString();

        zoneDefinition.zoneResult.description = new StringBuilder().append("Zone=")
                .append(zoneDefinition.id)
                .append(";")
                .append(onlineResult)
                .append(";")
                .append(zoneDefinition.type).toString();

        // textResult holds only the status text, without the zone id or type.
        zoneDefinition.textResult = "" + onlineResult;
    }
}
