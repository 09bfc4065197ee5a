/*
 * Declares the API Gateway client interface that the AWS mobile API Gateway SDK turns into HTTP
 * calls from its annotations. Both post methods send an OnlineRequest as the JSON body, pass
 * is_public and device_no as query parameters and the last argument as the Authorization header,
 * then map the JSON reply onto a response model; execute sends a hand-built ApiRequest instead.
 */
package com.prinolin.scrypto.network.amazon.api.SN;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.prinolin.scrypto.network.amazon.api.SN.model.OnlineRequest;
import com.prinolin.scrypto.network.amazon.api.SN.model.SNResponseModel;
import com.prinolin.scrypto.network.amazon.api.SN.model.VeoMarkResponseModel;

@Service(endpoint = "https://api.example/v1")
public interface DefaultClient {
    /**
     * Posts to /sn and reads the reply as SNResponseModel.
     */
    @Operation(path = "/sn", method = "POST")
    SNResponseModel snPost(OnlineRequest body,@Parameter(location = "query", name = "is_public") String isPublic,@Parameter(location = "query", name = "device_no") String deviceNo,@Parameter(location = "header", name = "Authorization") String legacyHeader);

    /**
     * Takes the same inputs as snPost but posts to /vm and reads VeoMarkResponseModel, whose items
     * carry an image string.
     */
    @Operation(path = "/vm", method = "POST")
    VeoMarkResponseModel vmPost(OnlineRequest body,@Parameter(location = "query", name = "is_public") String isPublic,@Parameter(location = "query", name = "device_no") String deviceNo,@Parameter(location = "header", name = "Authorization") String legacyHeader);

    /**
     * A generic invoke operation
     * @param request request
     * @return response
     */
    ApiResponse execute(ApiRequest request);
}
