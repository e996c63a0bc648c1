// Stand-in for Google Play services wearable (needs the Play services app, which Robolectric
// lacks): only the members this app calls. Phone and watch run in this one process, and messages
// and data items reach the listener services of the manifest in-process (see DataLayer).
package com.google.android.gms.wearable;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class MessageClient {
    private final Context context;

    MessageClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sends the message to the connected node, whose listener services for the path get it. The
     * task holds the request id; it fails when the node is not the connected one.
     */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        if (!DataLayer.PEER_NODE_ID.equals(nodeId)) {
            return Tasks.forException(new IllegalStateException("Node not connected: " + nodeId));
        }
        return Tasks.forResult(DataLayer.of(context).sendMessage(path, data));
    }
}
