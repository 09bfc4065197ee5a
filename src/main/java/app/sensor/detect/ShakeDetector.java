/*
 * Turns three-axis sensor readings into shake events. Each event is compared with the previous
 * reading. When the change exceeds threshold, and at least one second has passed since the last
 * reported shake, the listener is called once.
 */
package app.sensor.detect;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.sensor.ShakeListener;

public class ShakeDetector implements SensorEventListener {
    public static final String TAG = ShakeDetector.class.getSimpleName();
    public float threshold;

    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Starts at 0, so the first shake is reported only if the event timestamp is at least
     * 1000000000 ns.
     */
    public long lastShakeTime;

    public ShakeListener listener;

    public ShakeDetector(ShakeListener listener, float threshold) {
        this.threshold = threshold;

        this.listener = listener;

        // The first event is compared with (0,0,0).
        this.lastX = 0;
        this.lastY = 0;
        this.lastZ = 0;

        this.lastShakeTime = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values must hold at least three entries.
        float newX = sensorEvent.values[0];
        float newY = sensorEvent.values[1];
        float newZ = sensorEvent.values[2];

        float deltaX = newX - this.lastX;
        float deltaY = newY - this.lastY;
        float deltaZ = newZ - this.lastZ;

        // The baseline moves on every event, including ones that are then suppressed, so each
        // delta covers only a single sample step.
        lastX = newX;
        lastY = newY;
        lastZ = newZ;


        // Square root of the summed absolute deltas, so deltas 3, -4 and 2 give sqrt(9) = 3.
        double acc = Math.sqrt(Math.abs(deltaX) + Math.abs(deltaY) + Math.abs(deltaZ));

        long eventTime = sensorEvent.timestamp;

        if(acc > this.threshold) {

            // ignore shakes less than one second (in nanoseconds) after the last one
            if ((eventTime - lastShakeTime) < 1000000000L) {

                return;
            }

            // Only reported shakes reset the one-second window.
            lastShakeTime = eventTime;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
