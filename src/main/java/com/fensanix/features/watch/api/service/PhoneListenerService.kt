/*
 * Turns Wearable data layer traffic into local actions on this device. Messages are routed by
 * their path through WatchRequest, and either rebroadcast an error text or post a proximity
 * notification. Data item changes are routed by their URI; each one unpacks a Bundle stored in the
 * item's DataMap and then either rebroadcasts its contents as a WatchDataListener intent or opens
 * the departures screen for a single stop. No state is kept between calls, and the event buffer is
 * released only after the loop has handled every event.
 */
package com.fensanix.features.watch.api.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.fensanix.api.Stop
import com.fensanix.api.StopVisit
import com.fensanix.api.model.Link
import com.fensanix.features.watch.api.WatchDataListener
import com.fensanix.features.watch.api.WatchRequest
import com.fensanix.features.watch.ui.activity.StopDeparturesWearableActivity
import com.fensanix.features.watch.utils.DataMapParcelableUtils
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.WearableListenerService

/**
 * This class is responsible to receive messages and data changes from the paired phone
 * , Initiating intent according to the paths
 */
class PhoneListenerService : WearableListenerService() {

    /**
     * Send intent according to path of message event received
     *
     */
    override fun onMessageReceived(message: MessageEvent) {
        // Any path that fromPath maps to some other request falls into the empty else branch and
        // is ignored.
        when (WatchRequest.fromPath(message.path)) {
            WatchRequest.REQUEST_ERROR -> {
                // Kotlin's String(ByteArray) decodes the payload bytes as UTF-8 text, which
                // becomes the content of the ERROR intent.
                sendBroadcast(
                    WatchDataListener.ERROR
                        .intent(String(message.data))
                )
            }
            WatchRequest.REQUEST_PROXIMITY_ALERT -> {
                // Create notification channel if needed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Notification channels exist only from API 26, so on older versions
                    // NotificationCompat leaves the "geofencing" id unused.
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    // Creating the channel only when the lookup returns null registers it once,
                    // and later alerts reuse it.
                    if (manager.getNotificationChannel("geofencing") == null) {
                        manager.createNotificationChannel(
                            NotificationChannel(
                                "geofencing",
                                "Proximity service",
                                NotificationManager.IMPORTANCE_DEFAULT
                            )
                        )
                    }
                }

                // Building notification
                val notification = NotificationCompat.Builder(this, "geofencing")
                    .setVibrate(longArrayOf(0, 500, 50, 300))
                    .setContentTitle(R.string.journey_almost.str())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .build()

                // Launching notification
                NotificationManagerCompat.from(this).let {
                    // cancelAll also clears this app's other notifications, so only the newest
                    // proximity alert (id 0) stays visible.
                    it.cancelAll()
                    it.notify(0, notification)
                }
            }
            else -> {}
        }
    }

    /**
     * Send intent according to path of data event received and it's extras
     * using [DataMapParcelableUtils]
     *
     */
    override fun onDataChanged(dataEvents: DataEventBuffer) {
        // Each event is handled on its own, and continue skips only the current event when its
        // bundle is missing.
        for (event in dataEvents) {
            // Data items are routed by their URI, not by a message path as in onMessageReceived.
            val path = event.dataItem.uri
            when (WatchRequest.fromUri(path)) {
                WatchRequest.RESPONSE_FAV_STOPS -> { // Favourite stops
                    val data = DataMapParcelableUtils.getParcelable(
                        DataMapItem.fromDataItem(event.dataItem).dataMap,
                        "fav_stops",
                        Bundle.CREATOR
                    ) ?: continue
                    // The Bundle needs the class loader that knows Link before its parcelables are
                    // read, or unmarshalling the custom type can fail.
                    data.classLoader = Link::class.java.classLoader
                    // The bundle must hold an ArrayList of Link under "list" for this non-null
                    // cast to succeed.
                    val result = data.getParcelableArrayList<Link>("list") as ArrayList<Link>
                    sendBroadcast(WatchDataListener.FAV_STOPS.intent(result))
                }
                WatchRequest.RESPONSE_NEARBY_STOPS -> {
                    val data = DataMapParcelableUtils.getParcelable(
                        DataMapItem.fromDataItem(event.dataItem).dataMap,
                        "nearby_stops",
                        Bundle.CREATOR
                    )
                    // A missing bundle does not skip this event. Both stops and location become
                    // null, and the broadcast still carries arrayOf(null, null).
                    val stops = data?.run {
                        classLoader = Stop::class.java.classLoader
                        getParcelableArrayList<Stop>("list") as ArrayList<Stop>
                    }
                    val location = data?.getParcelable<Parcelable>("user_location")
                    sendBroadcast(WatchDataListener.NEARBY_STOPS.intent(arrayOf(stops, location)))
                }
                WatchRequest.RESPONSE_DEPARTURES -> {
                    val data = DataMapParcelableUtils.getParcelable(
                        DataMapItem.fromDataItem(event.dataItem).dataMap,
                        "stop_visits",
                        Bundle.CREATOR
                    ) ?: continue
                    // The same class loader rule applies to StopVisit as it does to Link.
                    data.classLoader = StopVisit::class.java.classLoader
                    val result = data.getParcelableArrayList<StopVisit>("list") as ArrayList<StopVisit>
                    sendBroadcast(WatchDataListener.STOP_DEPARTURES.intent(result))
                }
                WatchRequest.RESPONSE_STOP -> {
                    val data = DataMapParcelableUtils.getParcelable(
                        DataMapItem.fromDataItem(event.dataItem).dataMap,
                        "stop",
                        Bundle.CREATOR
                    ) ?: continue
                    data.classLoader = Stop::class.java.classLoader
                    // The "stop" bundle must contain a Stop under "item", because the !! assertion
                    // throws otherwise.
                    val stop = data.getParcelable<Stop>("item")!!

                    // Start activity
                    val intent = Intent(this, StopDeparturesWearableActivity::class.java)
                    intent.putExtra("stop", stop)
                    // NEW_TASK is required because the activity is started from a Service context
                    // rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                else -> {}
            }
        }
        // The buffer is released once, after all of its events have been read, since the event
        // data is not accessed afterwards.
        dataEvents.release()
    }
}
