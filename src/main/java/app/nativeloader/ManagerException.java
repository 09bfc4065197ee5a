/*
 * Checked exception that carries only a message string.
 */
package app.nativeloader;

public class ManagerException extends Exception {

    public ManagerException(String str) {
        super(str);
    }
}
