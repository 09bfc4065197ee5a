package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.f.a.a.d.m.k.e0;
import c.f.a.a.d.m.k.g;
import c.f.a.a.d.m.k.i0;
import c.f.a.a.d.m.k.j;
import c.f.a.a.d.m.k.j0;
import c.f.a.a.d.m.k.k0;
import c.f.a.a.d.m.k.x;
import c.f.a.a.d.m.k.y;
import c.f.a.a.d.n.r;
import c.f.a.a.g.e.q;
import c.f.a.a.h.a_2;
import c.f.a.a.h.b_2;
import c.f.a.a.h.l;
import c.f.a.a.h.m;
import c.f.a.a.h.n;
import c.f.a.a.l.c0;
import c.f.a.a.l.h;
import c.f.a.a.l.i;

import com.google.android.gms.location.LocationRequest;

import java.lang.ref.WeakReference;

@SuppressLint("MissingPermission")
public class FusedLocationProvider extends LocationProvider {

    /**
     * stopUpdates builds its removal key from this same instance and the b_2 simple name, so this
     * must stay the object registered in startUpdates.
     */
    public b_2 locationCallback;
    public a_2 client;

    public LocationRequest locationRequest;

    /**
     * Builds the request and client, then asks for the last known location right away. The answer
     * reaches the receiver through LocationSuccessListener.
     */
    public FusedLocationProvider(LocationReceiver listener, Context context) {
        this.listener = new WeakReference<>(listener);

        // timing values of 120000 and 60000 milliseconds, priority 100, written straight into the request
        LocationRequest locationRequest = new LocationRequest();
        LocationRequest.a(120000L);
        locationRequest.c_4 = 120000L;
        if (!locationRequest.e) {
            // d is 120000 / 6 = 20000 only while e is false. It is then set to 60000 with e true,
            // so the final values are 120000, 60000 and 100.
            locationRequest.d = (long) (120000L / 6.0);
        }
        LocationRequest.a(60000L);
        locationRequest.e = true;
        locationRequest.d = 60000L;
        locationRequest.b = 100;

        this.locationRequest = locationRequest;
        this.locationCallback = new FusedLocationCallback(this);

        client = c.f.a.a.h.c_2.a(context);

        // ask for the last known location and pass it to the success listener
        l lastLocationCall = new l();
        h completionSource = new h<>();
        c.f.a.a.d.m.k.c_2 manager = client.g;
        c.f.a.a.d.m.k.a_2 exceptionMapper = client.f;
        j0 call = new j0<>(0, lastLocationCall, completionSource, exceptionMapper);
        Handler handler = manager.m;
        handler.sendMessage(handler.obtainMessage(4, new x(call, manager.h.get(), client)));
        c0 task = completionSource.a;
        task.a(i.a, new LocationSuccessListener(this));
    }

    @Override
    public void startUpdates() {
        if(client != null) {
            q request = new q(locationRequest, q.i, null, false, false, false, null);
            r.a(Looper.myLooper() != null,
                    (Object) "Can't create handler inside thread that has not called Looper.prepare()");
            Looper looper = Looper.myLooper();
            String simpleName = b_2.class.getSimpleName();
            r.a((Object) locationCallback, (Object) "Listener must not be null");
            r.a((Object) looper, (Object) "Looper must not be null");
            r.a((Object) simpleName, (Object) "Listener type must not be null");
            g holder = new g<>(looper, locationCallback, simpleName);
            c.f.a.a.d.m.k.h registerMethod = new m(holder, request, holder);
            j unregisterMethod = new n(client, holder.c_4);
            r.a(registerMethod);
            r.a(unregisterMethod);
            r.a((Object) registerMethod.a.c_4, (Object) "Listener has already been released.");
            r.a((Object) unregisterMethod.a, (Object) "Listener has already been released.");
            // Registration and removal are both built from holder, so their keys match. Building
            // either one from another holder makes this throw.
            if (!registerMethod.a.c_4.equals(unregisterMethod.a)) {
                throw new IllegalArgumentException("Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
            }
            c.f.a.a.d.m.k.c_2 manager = client.g;
            h<Void> completionSource = new h<>();
            i0 call = new i0(new y(registerMethod, unregisterMethod), completionSource);
            Handler handler = manager.m;
            handler.sendMessage(handler.obtainMessage(8, new x(call, manager.h.get(), client)));
        }
    }

    @Override
    public void stopUpdates() {
        if(client != null) {
            String simpleName = b_2.class.getSimpleName();
            r.a((Object) locationCallback, (Object) "Listener must not be null");
            r.a((Object) simpleName, (Object) "Listener type must not be null");
            r.a(simpleName, (Object) "Listener type must not be empty");
            g.a_2 listenerKey = new g.a_2<>(locationCallback, simpleName);
            r.a((Object) listenerKey, (Object) "Listener key cannot be null.");
            c.f.a.a.d.m.k.c_2 manager = client.g;
            h completionSource = new h<>();
            k0 call = new k0(listenerKey, completionSource);
            Handler handler = manager.m;
            handler.sendMessage(handler.obtainMessage(13, new x(call, manager.h.get(), client)));
            c0 task = completionSource.a;
            e0 resultListener = new e0();
            // Posts the removal and returns without waiting; the result goes to an e0 listener.
            task.a(i.a, resultListener);
        }
    }
}
