// Stand-in for the AWS API Gateway mobile SDK's ApiRequest (the SDK is not served on Maven
// Central). The app names it only as a type of the generic execute operation, which it never
// calls.
package com.amazonaws.mobileconnectors.apigateway;

public class ApiRequest {
}
