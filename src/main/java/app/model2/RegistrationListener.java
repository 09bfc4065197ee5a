/*
 * Callbacks that report a registration's result, flash changes, errors, cancellation and retry.
 */
package app.model2;

public interface RegistrationListener {
    void onRegistered(Integer statusCode, String responseMsg);

    void onFlashChanged(boolean on);

    void onError();

    void onCancel();

    void onRetry();
}
