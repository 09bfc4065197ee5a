/*
 * Receives sync completion and supplies credentials for HTTP authentication.
 */
package app.net.task;

import java.net.PasswordAuthentication;

public interface SyncListener {
    void onSyncDone();

    PasswordAuthentication getCredentials();
}
