/*
 * Builds a FutureTask that, when run, posts one request to the vmPost operation through a client
 * from the AWS API Gateway client factory. It yields the image string of the first result when
 * that result is valid. As in the serial number task, the clock read, client and request are all
 * created inside call, so the network round trip happens only when the task runs. The single
 * request item carries no part number, and the credentials travel in a Basic authorization header.
 */
package com.prinolin.scrypto.network.amazon.api;

import android.util.Base64;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.prinolin.scrypto.network.amazon.api.SN.DefaultClient;
import com.prinolin.scrypto.network.amazon.api.SN.model.OnlineRequest;
import com.prinolin.scrypto.network.amazon.api.SN.model.OnlineRequestOnlineRequestsItem;
import com.prinolin.scrypto.network.amazon.api.SN.model.VeoMarkResponseModel;
import com.prinolin.scrypto.network.amazon.api.SN.model.VeoMarkResponseModelResultsItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class VMFutureTask extends GenericFutureTask{

    public static FutureTask<String> createFutureTaskForVeoMarkServer(final String apiEndpoint, final double latitude,
                                                                      final double longitude, final int userId,
                                                                      final int productId, final int zoneId,
                                                                      final String serialNumber, final String authUsername,
                                                                      final String authPassword, final String duplicationIdentifier,
                                                                      final boolean isPublic) {
        return new FutureTask<>(new Callable<String>() {

            @Override
            public String call() {

                // create a new Date object
                Date now = Calendar.getInstance().getTime();
                // Local time to the second with no offset; the offset is sent separately in the
                // timezone field, formatted from the same instant.
                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat formatTimeZone = new SimpleDateFormat("ZZZZZ");

                ApiClientFactory factory = new ApiClientFactory();
                factory.endpoint(apiEndpoint);
                final DefaultClient client = factory.build(DefaultClient.class);

                // Create the model and set all parameters
                OnlineRequest body = new OnlineRequest();
                List<OnlineRequestOnlineRequestsItem> onlineRequests = new ArrayList<>();
                OnlineRequestOnlineRequestsItem onlineRequestItem = new OnlineRequestOnlineRequestsItem();
                onlineRequestItem.setTimestamp(formatDate.format(now));
                onlineRequestItem.setTimezone(formatTimeZone.format(now));
                onlineRequestItem.setLatitude(new BigDecimal(latitude));
                onlineRequestItem.setLongitude(new BigDecimal(longitude));
                onlineRequestItem.setUserId(userId);
                onlineRequestItem.setProductId(productId);
                onlineRequestItem.setZoneId(zoneId);
                onlineRequestItem.setSerialNumber(serialNumber);
                // This request always sends the part number field as null.
                onlineRequestItem.setPartNumber(null);
                onlineRequestItem.setCountVerification(false);
                onlineRequests.add(onlineRequestItem);
                body.setOnlineRequests(onlineRequests);

                // HTTP Basic form: user and password are joined by a colon, Base64 encoded on one
                // line and prefixed with Basic, so user a and password b give Basic YTpi.
                String authBasic = authUsername + ":" + authPassword;
                byte[] authBasicData = authBasic.getBytes();
                authBasicData = Base64.encode(authBasicData, Base64.NO_WRAP);
                StringBuilder authorization = new StringBuilder("Basic ").append(new String(authBasicData));

                // Get response for server
                VeoMarkResponseModel mResponse = client.vmPost(body, isPublic ? "true" : "false", duplicationIdentifier, authorization.toString());
                // Stays null for an empty result list, or when the first result's validity flag is
                // false or null; Boolean.TRUE.equals handles a null flag without unboxing.
                String result = null;
                if (!mResponse.getResults().isEmpty()) {
                    VeoMarkResponseModelResultsItem responseModel = (VeoMarkResponseModelResultsItem) mResponse.getResults().get(0);
                    if(Boolean.TRUE.equals(responseModel.getIsValid())){
                        // Only a confirmed valid first result supplies the image string; any later
                        // results are ignored.
                        result = responseModel.getImage();
                    }
                }
                return result;
            }
        });
    }
}
