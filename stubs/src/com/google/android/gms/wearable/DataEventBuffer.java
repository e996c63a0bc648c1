// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.AbstractDataBuffer;
import java.util.List;

/** The data events of one delivery; read them before release(). */
public final class DataEventBuffer extends AbstractDataBuffer<DataEvent> {
    DataEventBuffer(List<DataEvent> events) {
        super(events);
    }
}
