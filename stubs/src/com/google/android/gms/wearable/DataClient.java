// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DataClient {
    private final Context context;

    DataClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the item, replacing the one of the same path. A changed item reaches the listener
     * services for its path; an unchanged one is not delivered again.
     */
    public Task<DataItem> putDataItem(PutDataRequest request) {
        return Tasks.forResult(DataLayer.of(context).put(request));
    }

    /** Every stored item, of both sides. */
    public Task<DataItemBuffer> getDataItems() {
        return Tasks.forResult(new DataItemBuffer(DataLayer.of(context).items()));
    }
}
