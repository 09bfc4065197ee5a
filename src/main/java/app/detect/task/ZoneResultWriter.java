package app.detect.task;

import app.camera2.AppUtils;
import app.model.ZoneDefinition2;
import app.model.ZoneResult;

import java.text.DecimalFormat;

public class ZoneResultWriter {

    /**
     * When no detection result : -1
     *
     * @param zone
     */
    public static void setNoResult(ZoneDefinition2 zone) {
        // The no-result marker "-1" goes to textResult and name. The trailing blank lines pad
        // zoneName for display.
        String str1 = "Zone " + zone.id + ";\n-1;\n\n\n\n";
        String str2 = "Zone=" + zone.id + ";-1;";
        String str3 = "-1";
        zone.textResult = str3;

        ZoneResult zoneResult = zone.zoneResult;
        zoneResult.name = str3;
        zoneResult.zoneName = str1;
        zoneResult.description = str2;
    }

    /**
     * Set result for CDS and FineSigma detection.
     *
     * @param zone             The zone where is defined the result
     * @param sigma            The sigma result found
     * @param adjustment       The CDS value adjustment subtracted from the sigma
     * @param blurThresholdUse The blur threshold used
     */
    public static void setSigmaResult(ZoneDefinition2 zone, ZoneResult sigma, float adjustment, float blurThresholdUse){
        //Result Sigma
        float fSigma = sigma.points[0];
        // points[0] holds the sigma and score holds the blur in micron; points must have at least
        // one entry.
        float blurInMicron = sigma.score;

        // The adjustment is subtracted before anything is written. For example, 2.5 minus 0.25
        // gives 2.25.
        fSigma -= adjustment; // calculate
        // textResult and name get the raw float text, while the display strings use the
        // DecimalFormat from AppUtils.
        String sSigma = fSigma + "";

        //Format the sigma for display
        DecimalFormat frm = AppUtils.createDecimalFormat();
        StringBuilder sSigmaShow = new StringBuilder(frm.format((double) fSigma));

        String[] results = new String[2];

        // The parameter version is written as the fixed text 1.0 in both strings.
        results[0] = "Zone:" + zone.id + "\nFineSigma:\n" + sSigmaShow.toString()
                + "\nBlurInMicron:" + blurInMicron +
                        "\nAdjustmentCDS:" + adjustment + "\nblurThreshold:" + blurThresholdUse +
                        "\nversionCDSparameters:1.0\n\n";

        results[1] = new StringBuilder().append("Zone=").append(zone.id).append(";")
                .append("FineSigma=")
                .append(sSigmaShow.toString())
                .append(";")
                .append("BlurInMicron=")
                .append(blurInMicron)
                .append(";")
                .append("AdjustmentCDS=")
                .append(adjustment)
                .append(";")
                .append("blurThreshold=")
                .append(blurThresholdUse)
                .append(";")
                .append("versionCDSparameters=")
                .append("1.0")
                .append(";")
                .toString();

        zone.textResult = sSigma;

        ZoneResult zoneResult = zone.zoneResult;
        zoneResult.name = sSigma;
        zoneResult.zoneName = results[0];
        zoneResult.description = results[1];

    }

    /**
     * One sigma (standard deviation) of the values of a zone result; values must not be empty.
     */
    public static float oneSigma(ZoneResult result) {
        float mean = 0f;
        for (Float value : result.values) {
            mean += value;
        }
        mean /= result.values.size();
        float sum = 0f;
        for (Float value : result.values) {
            sum += (value - mean) * (value - mean);
        }
        return (float) Math.sqrt(sum / result.values.size());
    }

    /**
     * Set result for SIGMA2 detection: the one sigma of the values of the given result.
     */
    public static void setSigma2Result(ZoneDefinition2 zone, ZoneResult values) {
        float fSigma = oneSigma(values);
        String sSigma = fSigma + "";
        String sSigmaShow = AppUtils.createDecimalFormat().format((double) fSigma);

        zone.textResult = sSigma;

        ZoneResult zoneResult = zone.zoneResult;
        zoneResult.name = sSigma;
        zoneResult.zoneName = "Zone:" + zone.id + "\nSigma:\n" + sSigmaShow + "\n\n";
        zoneResult.description = "Zone=" + zone.id + ";Sigma=" + sSigmaShow + ";";
    }


}
