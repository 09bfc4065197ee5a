/*
 * Holds the JSON body that both DefaultClient posts send: Gson writes the list under the key
 * online_requests, and the field stays null until setOnlineRequests is called.
 */
package com.prinolin.scrypto.network.amazon.api.SN.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineRequest {

    @SerializedName("online_requests")
    public List<OnlineRequestOnlineRequestsItem> onlineRequests = null;

    public List<OnlineRequestOnlineRequestsItem> getOnlineRequests() {
        return onlineRequests;
    }

    public void setOnlineRequests(List<OnlineRequestOnlineRequestsItem> onlineRequests) {
        this.onlineRequests = onlineRequests;
    }

}
