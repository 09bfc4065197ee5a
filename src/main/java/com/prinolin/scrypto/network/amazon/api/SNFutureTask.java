/*
 * Builds a FutureTask that, once run, posts one serial number check to a REST endpoint and yields
 * the validity flag of the first result. The endpoint is reached through a client built by the AWS
 * API Gateway client factory. All work happens inside the Callable, so nothing touches the network
 * until the caller runs the task, and the current time is read at that moment rather than at
 * creation. The request carries a single item with local timestamp, timezone, position, ids,
 * serial and part numbers, plus a Basic authorization header built from the credentials.
 */
package com.prinolin.scrypto.network.amazon.api;

import android.util.Base64;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.prinolin.scrypto.network.amazon.api.SN.DefaultClient;
import com.prinolin.scrypto.network.amazon.api.SN.model.OnlineRequest;
import com.prinolin.scrypto.network.amazon.api.SN.model.OnlineRequestOnlineRequestsItem;
import com.prinolin.scrypto.network.amazon.api.SN.model.SNResponseModel;
import com.prinolin.scrypto.network.amazon.api.SN.model.SNResponseModelResultsItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class SNFutureTask extends GenericFutureTask{

    /* Future Task to do a SN request and returning a boolean on completion as the verification result */
    public static FutureTask<Boolean> createFutureTaskForSerialNumber(final String apiEndpoint, final double latitude,
                                                                      final double longitude, final int userId,
                                                                      final int productId, final int zoneId,
                                                                      final String serialNumber, final String partNumber,
                                                                      final String authUsername, final String authPassword,
                                                                      final String duplicationIdentifier,
                                                                      final boolean isPublic) {
        Callable<Boolean> callable = new Callable<Boolean>() {

            @Override
            public Boolean call() {

                // create a new Date object
                Date now = Calendar.getInstance().getTime();
                // Formats local time to the second with no offset; the offset goes in the separate
                // timezone field, and both format the same now, so they agree.
                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat formatTimeZone = new SimpleDateFormat("ZZZZZ");

                ApiClientFactory factory = new ApiClientFactory();
                factory.endpoint(apiEndpoint);
                final DefaultClient client = factory.build(DefaultClient.class);

                // Create the model and set all parameters
                OnlineRequest body = new OnlineRequest();
                List<OnlineRequestOnlineRequestsItem> onlineRequests = new ArrayList<OnlineRequestOnlineRequestsItem>();
                OnlineRequestOnlineRequestsItem onlineRequestItem = new OnlineRequestOnlineRequestsItem();
                onlineRequestItem.setTimestamp(formatDate.format(now));
                onlineRequestItem.setTimezone(formatTimeZone.format(now));
                // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
                // 0.1000000000000000055511151231257827..., not 0.1.
                onlineRequestItem.setLatitude(new BigDecimal(latitude));
                onlineRequestItem.setLongitude(new BigDecimal(longitude));
                onlineRequestItem.setUserId(userId);
                onlineRequestItem.setProductId(productId);
                onlineRequestItem.setZoneId(zoneId);
                onlineRequestItem.setSerialNumber(serialNumber);
                onlineRequestItem.setPartNumber(partNumber);
                onlineRequestItem.setCountVerification(false);
                onlineRequests.add(onlineRequestItem);
                body.setOnlineRequests(onlineRequests);

                // HTTP Basic form: user and password are joined by a colon, Base64 encoded without
                // line breaks and prefixed with Basic, so user a and password b give Basic YTpi.
                String authBasic = authUsername + ":" + authPassword;
                byte[] authBasicData = authBasic.getBytes();
                authBasicData = Base64.encode(authBasicData, Base64.NO_WRAP);
                StringBuilder authorization = new StringBuilder("Basic ").append(new String(authBasicData));

                // Get response for server
                SNResponseModel response = client.snPost(body, isPublic ? "true" : "false", duplicationIdentifier, authorization.toString());
                // Only the first result is read, and an empty list makes the task yield null
                // rather than false, so callers of get() must handle three outcomes. An exception
                // thrown by the call surfaces from get() wrapped in ExecutionException.
                if (!response.getResults().isEmpty()) {
                    SNResponseModelResultsItem sn_result = ((SNResponseModelResultsItem) (response.getResults().get(0)));
                    return sn_result.getIsValid();
                }
                return null;
            }
        };
        return new FutureTask<Boolean>(callable);
    }
}
