// Stand-in for Google Play services location (needs the Play services app, which Robolectric
// lacks): only the members this app calls, answered from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

/** The transition GeofencingClient fills into a geofence's pending intent. */
public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.standin.TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.standin.REQUEST_IDS";

    private final int transition;
    private final List<Geofence> triggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        for (String id : intent.getStringArrayListExtra(EXTRA_REQUEST_IDS)) {
            triggeringGeofences.add(() -> id);
        }
    }

    /** Null when the intent carries no geofence transition. */
    public static GeofencingEvent fromIntent(Intent intent) {
        return intent.hasExtra(EXTRA_TRANSITION) ? new GeofencingEvent(intent) : null;
    }

    /** Play services' own errors (its location turned off, too many geofences) don't arise here. */
    public boolean hasError() {
        return false;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
