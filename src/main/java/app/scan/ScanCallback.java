package app.scan;

import app.model.LicenseInfo;
import app.model.ZoneDefinition2;
import app.model.ZoneParams;

/**
 * Event callback methods used to notify the capturing activity about the
 * analysis running in the background.
 */
public interface ScanCallback {

	/**
	 * Called before the analysis starts.
	 */
	void showScanning();
	
	/**
	 * Called when the analysis did not give a valid result.
	 */
	void showError();

	/**
	 * ScanAnalysisTask calls restartCamera, setCaptureBusy, setCaptureEnabled and showStatResult
	 * from its worker thread. It calls showScanning, hideProgress, acceptResult and showError on
	 * the UI thread.
	 */
	void addZoneResult(String logFile, ZoneDefinition2 zd);
	
	
	/**
	 * Called with the verification result.
	 */
	public boolean acceptResult(LicenseInfo result);
		
	/**
	 * Sets whether the capture is busy.
	 */
	void setCaptureBusy(boolean isBusy);

	/**
	 * Shows the result of the zone analysis into the screen.
	 */
	void showStatResult(ZoneParams params);

	/**
	 * Enables or disables the capture.
	 */
	void setCaptureEnabled(boolean isEnabled);

	/**
	 * Hides the progress indicator when the task has finished.
	 */
	void hideProgress();

	/**
	 * Restart preview so user can try scanning again.
	 */
	public abstract void restartCamera();

}
