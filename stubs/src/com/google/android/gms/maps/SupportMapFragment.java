// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose view is an empty FrameLayout with a GoogleMap behind it. The map is made with
 * the view and keeps its camera when the view is made again; getMapAsync callbacks are posted to
 * the main looper once the view exists.
 */
public class SupportMapFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;
    private CameraPosition camera;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle arguments = new Bundle();
        if (options.camera != null) {
            arguments.putDouble("latitude", options.camera.target.latitude);
            arguments.putDouble("longitude", options.camera.target.longitude);
            arguments.putFloat("zoom", options.camera.zoom);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        if (camera == null) {
            Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
            camera = CameraPosition.builder()
                    .target(new LatLng(arguments.getDouble("latitude"), arguments.getDouble("longitude")))
                    .zoom(arguments.getFloat("zoom"))
                    .build();
        }
        map = new GoogleMap(view, camera);
        deliver();
        return view;
    }

    @Override
    public void onDestroyView() {
        camera = map.getCameraPosition();
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        deliver();
    }

    private void deliver() {
        main.post(() -> {
            while (map != null && !pending.isEmpty()) pending.remove(0).onMapReady(map);
        });
    }
}
