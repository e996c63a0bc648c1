// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import android.net.Uri;

/** A stored data item: wear://<node>/<path> and its data map. */
public final class DataItem {
    private final Uri uri;
    final DataMap dataMap;

    DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
