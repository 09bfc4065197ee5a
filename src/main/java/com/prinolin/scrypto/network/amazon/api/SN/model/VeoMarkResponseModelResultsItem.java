/*
 * Holds one entry of the vmPost results array, filled by Gson from the annotated keys; each field
 * stays null when its key is missing.
 */
package com.prinolin.scrypto.network.amazon.api.SN.model;

import com.google.gson.annotations.SerializedName;

public class VeoMarkResponseModelResultsItem {

    @SerializedName("serial_number")
    public String serialNumber = null;
    @SerializedName("is_valid")
    public Boolean isValid = null;
    /**
     * The image is kept as the raw JSON string; any decoding is left to the caller.
     */
    @SerializedName("image")
    public String image = null;

    public String getImage() {
        return image;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

}
