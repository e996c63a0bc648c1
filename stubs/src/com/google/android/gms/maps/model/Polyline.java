// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a map; it stays on the map until remove() or the map's clear(). */
public final class Polyline {
    private final MapContent content;
    final List<LatLng> points;
    final int color;
    final float width;
    final float zIndex;

    Polyline(MapContent content, PolylineOptions options) {
        this.content = content;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
    }

    public void remove() {
        content.polylines.remove(this);
    }
}
