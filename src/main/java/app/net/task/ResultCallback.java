/*
 * Receives the integer result of an update check from UpdateCheckTask.
 */
package app.net.task;

public interface ResultCallback {

    public void onUpdateCheckResult(int res);


}
