/*
 * Sends watch traffic over the Wearable Data Layer. Requests become messages sent to every
 * connected node that nodes() finds on a background thread. Responses are wrapped into a Bundle
 * and written as an urgent data item at the response path, with no node lookup. Send failures
 * surface only through the optional callbacks.
 */
package com.fensanix.features.watch.api.helper

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.fensanix.features.watch.api.WatchRequest
import com.fensanix.features.watch.utils.DataMapParcelableUtils
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

class WatchConnectionHelper(context: Context) {
    /**
     * Keeps the application context, so the helper holds no reference to a shorter-lived context
     * such as an Activity.
     */
    private val context = context.applicationContext

    /**
     * Returns before anything is sent. With no connected nodes, nothing is sent and failCallback
     * is not called; each node whose send fails calls it once.
     */
    fun sendRequestMessage(request: WatchRequest,
                           requestData: ByteArray = byteArrayOf(0),
                           failCallback: () -> Unit = {}) =
        nodes { nodes ->
            if (nodes.isEmpty()) return@nodes
            val messageClient = Wearable.getMessageClient(context)
            nodes.forEach { nodeId -> messageClient.sendMessage(nodeId, request.path, requestData)
                    .addOnFailureListener { failCallback() } }
        }

    fun sendResponseData(response: WatchRequest,
                         dataKey: String,
                         dataMap: Any,
                         failCallback: () -> Unit = {}) {
        val bundle = Bundle()
        // Bundle is tested before Parcelable because a Bundle is itself Parcelable and must be
        // merged rather than nested under "item"; any other type leaves the bundle empty.
        when (dataMap) {
            is ArrayList<*> -> bundle.putParcelableArrayList("list", dataMap as ArrayList<Parcelable>)
            is String -> bundle.putString("string", dataMap)
            is Bundle -> bundle.putAll(dataMap)
            is Parcelable -> bundle.putParcelable("item", dataMap)
        }
        // Resolves to the private overload, because Bundle is Parcelable and so is more specific
        // than Any.
        sendResponseData(response, dataKey, bundle, failCallback)
    }

    private fun sendResponseData(response: WatchRequest,
                                 dataKey: String,
                                 dataMap: Parcelable,
                                 failCallback: () -> Unit = {}) {
        val dataClient = Wearable.getDataClient(context)
        val putDataMapRequest = PutDataMapRequest.create(response.path)
        DataMapParcelableUtils.putParcelable(putDataMapRequest.dataMap, dataKey, dataMap)
        val putDataRequest = putDataMapRequest.asPutDataRequest().apply { setUrgent() }
        dataClient.putDataItem(putDataRequest)
                .addOnFailureListener { failCallback() }
    }

    fun nodes(run: (nodes: Collection<String>) -> Unit) {
        Thread {
            run(HashSet<String>().also {
                val connectedNodes = Wearable.getNodeClient(context).connectedNodes
                // A failed node lookup leaves the set empty
                try {
                    // Tasks.await blocks, which is why this runs on its own thread; run() is also
                    // called on that thread.
                    for (node in Tasks.await(connectedNodes))
                        it.add(node.id)
                } catch (e: Exception) { }
            })
        }.start()
    }
}
