/*
 * Unchecked Error carrying a message; catch (Exception) blocks do not intercept it.
 */
package app.observable.list.error;

public class ChangeError extends Error {

    public ChangeError(String message){
        super(message);
    }
}
