package app.location;

import android.location.Location;

import c.f.a.a.h.b_2;

import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Passes fused location results to the provider's receiver while that receiver is still reachable.
 */
public class FusedLocationCallback extends b_2 {

    public final FusedLocationProvider owner;

    public FusedLocationCallback(FusedLocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public void a(LocationResult result) {
        if(result == null) {
            return;
        }

        // The receiver is held weakly; after it is collected, results are dropped.
        if(this.owner.listener.get() != null) {
            LocationReceiver receiver = this.owner.listener.get();

            // forward the most recent location of the result, or null when it holds none
            int size = result.b.size();
            Location location;
            if(size == 0) {
                location = null;
            } else {
                List<Location> locations = result.b;
                location = locations.get(size - 1);
            }

            receiver.onLocation(location);
        }
    }
}
