/*
 * Receives the JSON reply of DefaultClient.snPost by reading the results array into a list of
 * SNResponseModelResultsItem; the list stays null when the reply has no results key.
 */
package com.prinolin.scrypto.network.amazon.api.SN.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SNResponseModel {

    @SerializedName("results")
    public List<SNResponseModelResultsItem> results = null;

    public List<SNResponseModelResultsItem> getResults() {
        return results;
    }

    public void setResults(List<SNResponseModelResultsItem> results) {
        this.results = results;
    }

}
