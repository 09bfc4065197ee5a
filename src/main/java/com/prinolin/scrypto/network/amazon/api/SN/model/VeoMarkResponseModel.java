/*
 * Receives the JSON reply of DefaultClient.vmPost by reading the results array into
 * VeoMarkResponseModelResultsItem entries; the list stays null if results is absent.
 */
package com.prinolin.scrypto.network.amazon.api.SN.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VeoMarkResponseModel {

    @SerializedName("results")
    public List<VeoMarkResponseModelResultsItem> results = null;

    public List<VeoMarkResponseModelResultsItem> getResults() {
        return results;
    }

    public void setResults(List<VeoMarkResponseModelResultsItem> results) {
        this.results = results;
    }

}
