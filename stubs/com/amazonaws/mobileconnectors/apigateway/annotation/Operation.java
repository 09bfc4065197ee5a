// Stand-in for the AWS API Gateway mobile SDK's annotation of the same name (the SDK is not served
// on Maven Central): the path and HTTP method of a client method.
package com.amazonaws.mobileconnectors.apigateway.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Operation {
    String path() default "/";

    String method() default "GET";
}
