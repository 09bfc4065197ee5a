/*
 * Unchecked Error with a message, outside any Exception catch block.
 */
package app.observable.list.error;

public class StateError extends Error {
    public StateError(String message){
        super(message);

    }
}
