/*
 * Delivers GPS fixes from the platform LocationManager to a weakly held LocationReceiver. It
 * implements LocationListener itself, so the same object is registered in startUpdates and removed
 * in stopUpdates. startUpdates also replays the last known GPS fix straight after registering.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;

@SuppressLint("MissingPermission")
public class LocationManagerProvider extends LocationProvider implements LocationListener {

    public LocationManager locationManager = null;

    public LocationManagerProvider(LocationReceiver listener, Context context) {

        this.listener = new WeakReference<>(listener);

        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void startUpdates() {
        // Asks for GPS updates with a minimum time of 60000 ms and a minimum distance of 10 metres
        // between them, delivered to this object.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                60000,
                10.0f,
                this);

        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(location != null) {
            // The cached fix takes the same path as live updates, so the receiver gets a position
            // at once; a null cached fix is skipped.
            this.onLocationChanged(location);
        }
    }

    @Override
    public void stopUpdates() {
        if(locationManager != null) {
            // removeUpdates must receive the same listener that was registered, which is this
            // object.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A collected receiver means the fix is dropped.
        if(this.listener.get() != null) {
            this.listener.get().onLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
