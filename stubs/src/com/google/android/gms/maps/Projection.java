// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen and world positions in Web Mercator: at zoom z the world is 256 x 2^z dp wide, and the
 * camera target sits in the middle of the map view. Bearing and tilt are not applied.
 */
public final class Projection {
    private final CameraPosition camera;
    private final double worldPixels;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, float density, int width, int height) {
        this.camera = camera;
        this.worldPixels = worldPixels(camera.zoom, density);
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        double x = x(camera.target) + width / 2.0 / worldPixels;
        double y = Math.min(1.0, y(camera.target) + height / 2.0 / worldPixels);
        return new VisibleRegion(fromXY(x, y));
    }

    static double worldPixels(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** 0 at 180 degrees west, 1 at 180 degrees east. */
    static double x(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    /** 0 at the top of the world, 1 at the bottom. */
    static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromXY(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360.0 - 180.0);
    }
}
