// Stand-in for the wearable support library's WearableActivity (part of the watch platform, which
// Robolectric lacks): only the members this app calls.
package android.support.wearable.activity;

import android.app.Activity;

/** A watch screen. Ambient mode never starts here, so enabling it changes nothing. */
public class WearableActivity extends Activity {

    public final void setAmbientEnabled() {}
}
