/*
 * Callback interface with one method that receives an integer code.
 */
package app.net.task;

public interface CodeCallback {

	public void onCodeReceived(int code) ;
}
