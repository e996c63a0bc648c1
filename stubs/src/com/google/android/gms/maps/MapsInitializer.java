// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;

/** Nothing to set up: answers success and tells the callback the renderer asked for. */
public final class MapsInitializer {
    private MapsInitializer() {}

    public enum Renderer { LATEST }

    public static int initialize(Context context, Renderer renderer, OnMapsSdkInitializedCallback callback) {
        if (callback != null) callback.onMapsSdkInitialized(renderer);
        return ConnectionResult.SUCCESS;
    }
}
