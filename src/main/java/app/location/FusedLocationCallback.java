/*
 * Forwards fused location results to the receiver that its FusedLocationProvider holds through a
 * WeakReference.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public class FusedLocationCallback extends LocationCallback {

    public final FusedLocationProvider owner;

    public FusedLocationCallback(FusedLocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // A null result is dropped without calling the receiver.
        if(result == null) {
            return;
        }

        // If the receiver has been garbage collected, the result is ignored.
        if(this.owner.listener.get() != null) {
            LocationReceiver receiver = this.owner.listener.get();

            // forward the most recent location of the result, or null when it holds none
            int size = result.getLocations().size();
            Location location;
            if(size == 0) {
                location = null;
            } else {
                List<Location> locations = result.getLocations();
                // With three locations, size is 3 and index 2, the last entry, is forwarded.
                location = locations.get(size - 1);
            }

            receiver.onLocation(location);
        }
    }
}
