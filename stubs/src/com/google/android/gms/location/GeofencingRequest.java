// Stand-in for Google Play services location (needs the Play services app, which Robolectric
// lacks): only the members this app calls, answered from Android's LocationManager.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/** The geofences to add together. */
public final class GeofencingRequest {
    final List<Geofence> geofences;

    private GeofencingRequest(List<Geofence> geofences) {
        this.geofences = geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        public Builder addGeofence(Geofence geofence) {
            geofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(new ArrayList<>(geofences));
        }
    }
}
