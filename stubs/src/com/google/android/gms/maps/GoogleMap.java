// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapContent;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * A map that draws nothing but keeps what is put on it. Camera changes take effect at once; the
 * camera move and idle listeners, an animation's callback and the map-loaded callback are posted
 * to the main looper, as the real map calls them later. A tap on the map view is a map click at
 * the camera target, a long press a long click there. Zoom stays within 2..21.
 */
public final class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MapContent content = new MapContent();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;
    private boolean indoorEnabled = true;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    /**
     * Stored only: nothing in this stub calls the marker, polygon, polyline or my-location-button
     * listeners, while the real map calls them when a marker, shape or the my-location button is
     * tapped.
     */
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
        view.setOnClickListener(v -> {
            if (mapClickListener != null) mapClickListener.onMapClick(this.camera.target);
        });
        view.setOnLongClickListener(v -> {
            if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(this.camera.target);
            return mapLongClickListener != null;
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, density(), width(), height());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** Jumps to the end of the animation; the callback's onFinish runs after the listeners. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = resolve(update);
        main.post(() -> {
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
            if (callback != null) callback.onFinish();
        });
    }

    public Marker addMarker(MarkerOptions options) {
        return content.addMarker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return content.addPolyline(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return content.addPolygon(options);
    }

    public Circle addCircle(CircleOptions options) {
        return content.addCircle(options);
    }

    public void clear() {
        content.clear();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Throws SecurityException when turning it on without a location permission, as the real map. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    /** No buildings are drawn either way. */
    public void setBuildingsEnabled(boolean enabled) {}

    /** False when the style text is not a JSON array; the previous style then stays. */
    public boolean setMapStyle(MapStyleOptions style) {
        return content.setStyle(style);
    }

    /** The map has nothing to load: the callback is posted at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        content.setInfoWindowAdapter(adapter);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    private CameraPosition resolve(CameraUpdate update) {
        LatLng target = update.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        if (update.position != null) {
            // Only target and zoom are taken from the position; its bearing and tilt are dropped
            // and the camera keeps bearing 0, unlike the real map, which applies them.
            target = update.position.target;
            zoom = update.position.zoom;
        } else if (update.bounds != null) {
            LatLngBounds bounds = update.bounds;
            double west = Projection.x(bounds.southwest);
            double east = Projection.x(bounds.northeast);
            if (east < west) east += 1.0;
            double top = Projection.y(bounds.northeast);
            double bottom = Projection.y(bounds.southwest);
            // Before layout this falls back to the screen size (see width and height), whereas the
            // real map throws IllegalStateException for a bounds update made before the map view
            // is laid out.
            double width = Math.max(1, width() - paddingLeft - paddingRight - 2 * update.padding);
            double height = Math.max(1, height() - paddingTop - paddingBottom - 2 * update.padding);
            double scale = Math.min(width / Math.max(east - west, 1e-12), height / Math.max(bottom - top, 1e-12));
            zoom = (float) (Math.log(scale / Projection.worldPixels(0f, density())) / Math.log(2));
            target = Projection.fromXY((west + east) / 2, (top + bottom) / 2);
        }
        return CameraPosition.builder()
                .target(target)
                .zoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)))
                .build();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** The view's size once laid out, the screen's before. */
    private int width() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
    }

    private int height() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
