/*
 * Base for location sources that push fixes to a weakly referenced LocationReceiver.
 */
package app.location;

import java.lang.ref.WeakReference;

public abstract class LocationProvider {
    public WeakReference<LocationReceiver> listener;

    public abstract void startUpdates();

    public abstract void stopUpdates();
}
