package app.location;

import android.location.Location;

public class LocationSuccessListener implements c.f.a.a.l.e_2 {

    public final FusedLocationProvider owner;

    public LocationSuccessListener(FusedLocationProvider owner) {
        this.owner = owner;
    }

    /**
     * Handles the last known location. A null location or a collected receiver means nothing is
     * passed on.
     */
    @Override
    public void a(Object result) {
        Location location = (Location) result;
        if(location != null) {
            if(this.owner.listener.get() != null) {
                this.owner.listener.get().onLocation(location);
            }
        }
    }
}
