/*
 * Receives location fixes; FusedLocationCallback passes null when a result holds no locations.
 */
package app.location;

import android.location.Location;

public interface LocationReceiver {
    void onLocation(Location location);
}
