/*
 * Loads the native library cd-manager once, when this class is first initialized.
 */
package app.nativeloader;

public class CdManagerLoader {
    static {
        System.loadLibrary("cd-manager");
    }
}
