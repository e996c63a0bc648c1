// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps.model;

/** A marker on a map; it stays on the map until remove() or the map's clear(). */
public final class Marker {
    private final MapContent content;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private boolean flat;
    private String title;
    private Object tag;

    Marker(MapContent content, String id, MarkerOptions options) {
        this.content = content;
        this.id = id;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Builds the window through the map's InfoWindowAdapter, if one is set. */
    public void showInfoWindow() {
        content.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        content.hideInfoWindow(this);
    }

    public void remove() {
        content.hideInfoWindow(this);
        content.markers.remove(this);
    }
}
