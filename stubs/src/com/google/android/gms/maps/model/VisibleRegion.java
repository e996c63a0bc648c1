// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps.model;

/** The part of the map on screen; only the bottom-right corner is used by this app. */
public final class VisibleRegion {
    public final LatLng nearRight;

    public VisibleRegion(LatLng nearRight) {
        this.nearRight = nearRight;
    }
}
