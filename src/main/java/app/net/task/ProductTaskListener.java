package app.net.task;

/**
 * Callbacks come in this order: onSyncStarted, onSyncPrepared, onProgress any number of times,
 * then onComplete.
 */
public interface ProductTaskListener extends HttpSource {

	/** Called after the task has been prepared to perform the download **/
	void onSyncPrepared();

	/**
	 * Called to report the download progress
	 */
	void onProgress(int progress);

	/**
	 * Called when the download is completed
	 */
	void onComplete(Integer code);

	/** Called when the download task has started **/
	void onSyncStarted();
}
