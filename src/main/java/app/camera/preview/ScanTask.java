/*
 * A Runnable whose run() does nothing, so running it has no effect.
 */
package app.camera.preview;

	public class  ScanTask  implements Runnable {

	@Override
	public void run() {
	}
}
