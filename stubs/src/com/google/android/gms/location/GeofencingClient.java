// Stand-in for Google Play services location (needs the Play services app, which Robolectric
// lacks): only the members this app calls, answered from Android's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Geofences watched from the device's location fixes (every LocationManager provider but the
 * passive one). A geofence starts outside, so the first fix inside it is an entry, as with Play
 * services' default initial trigger; an entry sends the geofence's pending intent with the
 * transition GeofencingEvent.fromIntent reads. As with Play services, the geofences outlive the
 * client (they are kept for the application) and each ends after its expiration duration.
 * Without a location permission adding fails with the SecurityException.
 */
public class GeofencingClient {
    /** The geofences of the application that added the last ones; a new application starts none. */
    private static Watch watch;

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (watch == null || watch.context != context) watch = new Watch(context);
        try {
            for (Geofence geofence : request.geofences) watch.add((CircularGeofence) geofence, pendingIntent);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        if (watch != null && watch.context == context) watch.remove(requestIds);
        return Tasks.forResult(null);
    }

    private static final class Watched {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        final long expiresAt;
        boolean inside;

        Watched(CircularGeofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            expiresAt = SystemClock.elapsedRealtime() + geofence.expirationDuration;
        }
    }

    private static final class Watch implements LocationListener {
        final Context context;
        private final LocationManager locationManager;
        private final Map<String, Watched> watched = new LinkedHashMap<>();

        Watch(Context context) {
            this.context = context;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        void add(CircularGeofence geofence, PendingIntent pendingIntent) {
            if (watched.isEmpty()) {
                List<String> providers = new ArrayList<>(locationManager.getAllProviders());
                providers.remove(LocationManager.PASSIVE_PROVIDER);
                try {
                    for (String provider : providers) {
                        locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    locationManager.removeUpdates(this);
                    throw e;
                }
            }
            watched.put(geofence.requestId, new Watched(geofence, pendingIntent));
        }

        void remove(List<String> requestIds) {
            watched.keySet().removeAll(requestIds);
            if (watched.isEmpty()) locationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location fix) {
            float[] distance = new float[1];
            for (Iterator<Watched> it = watched.values().iterator(); it.hasNext(); ) {
                Watched w = it.next();
                if (SystemClock.elapsedRealtime() >= w.expiresAt) {
                    it.remove();
                    continue;
                }
                Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), w.geofence.latitude,
                        w.geofence.longitude, distance);
                boolean inside = distance[0] <= w.geofence.radius;
                boolean entered = inside && !w.inside;
                w.inside = inside;
                if (entered && (w.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                    Intent transition = new Intent()
                            .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                            .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS,
                                    new ArrayList<>(Collections.singletonList(w.geofence.requestId)));
                    try {
                        w.pendingIntent.send(context, 0, transition);
                    } catch (PendingIntent.CanceledException e) {
                        it.remove();
                    }
                }
            }
            if (watched.isEmpty()) locationManager.removeUpdates(this);
        }
    }
}
