// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

/** A data item that changed. */
public final class DataEvent {
    private final DataItem dataItem;

    DataEvent(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}
