// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.List;

public final class NodeClient {
    NodeClient() {}

    /** The one paired device, always connected: the other side of this process. */
    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(Collections.singletonList(new Node(DataLayer.PEER_NODE_ID)));
    }
}
