// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps.model;

/** A circle on a map; it stays on the map until remove() or the map's clear(). */
public final class Circle {
    private final MapContent content;
    final LatLng center;
    final double radius;

    Circle(MapContent content, CircleOptions options) {
        this.content = content;
        center = options.center;
        radius = options.radius;
    }

    public void remove() {
        content.circles.remove(this);
    }
}
