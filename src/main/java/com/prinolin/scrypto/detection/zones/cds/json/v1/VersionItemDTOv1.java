/*
 * Version item carrying two float tuning values, which Gson reads from JSON keys matching the
 * field names exactly, including underscores and capitals. A missing key leaves its field at 0.0.
 */
package com.prinolin.scrypto.detection.zones.cds.json.v1;

import com.prinolin.scrypto.detection.zones.cds.json.generic.VersionItemDTO;

public class VersionItemDTOv1 extends VersionItemDTO {

    public float CDS_Separation_Shift;
    public float QUALITY_Blur_Threshold;

    public float getCDS_Separation_Shift() {
        return CDS_Separation_Shift;
    }

    public float getQUALITY_Blur_Threshold() {
        return QUALITY_Blur_Threshold;
    }

    public void setCDS_Separation_Shift(float CDS_Separation_Shift) {
        this.CDS_Separation_Shift = CDS_Separation_Shift;
    }

    public void setQUALITY_Blur_Threshold(float QUALITY_Blur_Threshold) {
        this.QUALITY_Blur_Threshold = QUALITY_Blur_Threshold;
    }
}
