/*
 * Passes the fused client's last known location to the owner's receiver. Null locations are
 * skipped, and so are receivers that have been garbage collected.
 */
package app.location;

import android.location.Location;

public class LocationSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<Location> {

    public final FusedLocationProvider owner;

    public LocationSuccessListener(FusedLocationProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Location result) {
        Location location = result;
        if(location != null) {
            if(this.owner.listener.get() != null) {
                this.owner.listener.get().onLocation(location);
            }
        }
    }
}
