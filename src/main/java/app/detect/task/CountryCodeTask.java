/*
 * Writes a country code into a zone, read from the mobile network when the zone type is "MCC".
 * process leaves the code empty for "GPS" or any other type, substitutes "-1" when no code was
 * found, and fills the zone's name, display and semicolon layouts before sending the result.
 */
package app.detect.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.scan.decode.ResultTask;
import app.model.ZoneDefinition2;
import app.model.ZoneResult;

public class CountryCodeTask extends ResultTask {

  public static final String TAG = CountryCodeTask.class.getSimpleName();

  public Context context;
  public String countryCode;

  public CountryCodeTask(Context context, ZoneDefinition2 result, Bitmap bitmap, Handler handler) {
    super(result, bitmap, handler);
    this.context = context;
  }

  @Override
  public void process() {
    countryCode = null;

    // Only "MCC" reads anything. "GPS" and unmatched types leave countryCode null, which becomes
    // "-1" below.
    switch (result.type) {
      case "GPS":
        break;
      case "MCC":
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // the network country is only read when the SIM is ready and the phone is not CDMA
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
          String networkCountryIso = tm.getNetworkCountryIso();

          if (networkCountryIso != null && !networkCountryIso.isEmpty()) {
            // The ISO code is upper-cased, so "fr" is stored as "FR".
            countryCode = networkCountryIso.toUpperCase();
          } else {
            countryCode = "";
          }
        } else {
          countryCode = "";
        }
        break;
    }

    // Null and empty codes are merged into "-1", so the zone never carries an empty code.
    if (countryCode == null || countryCode.isEmpty()) {
      countryCode = "-1";
    }

    String[] results = new String[2];

    // For zone id 5 with code "FR", the display layout is "Zone 5;\nFR;\n" followed by the zone
    // type and ";\n".
    results[0] = "Zone " + this.result.id + ";\n" + countryCode + ";\n" + this.result.zoneType + ";\n";
    results[1] = new StringBuilder().append("Zone=").append(this.result.id).append(";").append(countryCode).append(";").append(this.result.zoneType).append(";").toString();
    this.result.textResult = new StringBuilder().append("")
      .append(countryCode)
      .toString();

    ZoneResult zoneResult = this.result.zoneResult;
    zoneResult.name = countryCode;
    zoneResult.zoneName = results[0];
    zoneResult.description = results[1];
    this.sendResult();
  }

}
