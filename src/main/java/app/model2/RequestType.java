/*
 * Kinds of request: advertisement, registration and checking.
 */
package app.model2;

public enum RequestType {

    ADVERTISEMENT,
    REGISTER,
    CHECKING
}
