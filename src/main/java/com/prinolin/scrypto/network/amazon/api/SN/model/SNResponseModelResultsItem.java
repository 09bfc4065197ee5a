/*
 * Holds one entry of the snPost results array, with Gson filling each field from the snake_case
 * key in its annotation. All fields start null and stay so when the reply leaves their key out.
 */
package com.prinolin.scrypto.network.amazon.api.SN.model;

import com.google.gson.annotations.SerializedName;

public class SNResponseModelResultsItem {

    @SerializedName("serial_number")
    public String serialNumber = null;
    /**
     * A null here must be checked before unboxing to boolean, or Java throws NullPointerException.
     */
    @SerializedName("is_valid")
    public Boolean isValid = null;
    /**
     * The status comes back as a free string; no set of values is enforced here.
     */
    @SerializedName("serial_number_status")
    public String serialNumberStatus = null;
    /**
     * Reported apart from is_valid, so a serial can be valid while its part number is not, or the
     * reverse.
     */
    @SerializedName("part_number_is_valid")
    public Boolean partNumberIsValid = null;

    public Boolean getIsValid() {
        return isValid;
    }

    public Boolean getPartNumberIsValid() {
        return partNumberIsValid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSerialNumberStatus() {
        return serialNumberStatus;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setPartNumberIsValid(Boolean partNumberIsValid) {
        this.partNumberIsValid = partNumberIsValid;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSerialNumberStatus(String serialNumberStatus) {
        this.serialNumberStatus = serialNumberStatus;
    }

}
