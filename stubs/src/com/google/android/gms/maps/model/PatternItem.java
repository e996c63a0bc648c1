// Stand-in for Google Play services maps (needs the Play services app, which Robolectric lacks):
// only the members this app calls.
package com.google.android.gms.maps.model;

/** One step of a stroke pattern, a dash or a gap of a length in pixels. */
public class PatternItem {
    final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
