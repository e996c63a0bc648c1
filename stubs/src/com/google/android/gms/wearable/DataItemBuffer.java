// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.AbstractDataBuffer;
import java.util.List;

/** The stored data items; read them before release(). */
public final class DataItemBuffer extends AbstractDataBuffer<DataItem> {
    DataItemBuffer(List<DataItem> items) {
        super(items);
    }
}
