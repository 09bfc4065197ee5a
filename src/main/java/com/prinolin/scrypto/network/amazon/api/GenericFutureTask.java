/*
 * Shared superclass of the request task builders; it carries only a log tag.
 */
package com.prinolin.scrypto.network.amazon.api;

public class GenericFutureTask {

    public static final String TAG = "GenericFutureTask";

}
