package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.gms.location.LocationRequest;

import java.lang.ref.WeakReference;

@SuppressLint("MissingPermission")
public class FusedLocationProvider extends LocationProvider {

    /**
     * stopUpdates removes this same instance, so this must stay the object registered in
     * startUpdates.
     */
    public LocationCallback locationCallback;
    public FusedLocationProviderClient client;

    public LocationRequest locationRequest;

    /**
     * Builds the request and client, then asks for the last known location right away. The answer
     * reaches the receiver through LocationSuccessListener.
     */
    public FusedLocationProvider(LocationReceiver listener, Context context) {
        this.listener = new WeakReference<>(listener);

        // interval 120000 ms, fastest 60000 ms, priority 100 (high accuracy)
        LocationRequest locationRequest = LocationRequest.create().setInterval(120000L).setFastestInterval(60000L).setPriority(100);

        this.locationRequest = locationRequest;
        this.locationCallback = new FusedLocationCallback(this);

        client = LocationServices.getFusedLocationProviderClient(context);

        // ask for the last known location and pass it to the success listener
        client.getLastLocation().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LocationSuccessListener(this));
    }

    @Override
    public void startUpdates() {
        if(client != null) {
            client.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    @Override
    public void stopUpdates() {
        if(client != null) {
            // Posts the removal and returns without waiting.
            client.removeLocationUpdates(locationCallback);
        }
    }
}
