/*
 * Receives sync start, completion, finish and integer progress notifications from ProductSyncTask.
 */
package app.register;

public interface SyncCallback {
    void onSyncStart();

    void onSyncDone();
    void onFinish();
    void onStatus(int progress);

}
