/*
 * Callback invoked by ShakeDetector when a shake passes its threshold.
 */
package app.sensor;

public interface ShakeListener {
    void onShake();
}
