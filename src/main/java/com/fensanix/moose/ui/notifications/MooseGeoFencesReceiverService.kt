package com.fensanix.moose.ui.notifications

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.fensanix.framework.util.NotificationUtils
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

/**
 * Receives the geofence transitions of destination alerts (PinnedLineJourneyHelper adds them; the
 * moose component injects it): entering an alerted stop posts the notification on
 * "destination_channel", which LineJourneyUiModule registers, and its tap opens
 * DestinationSuccessActivity.
 */
class MooseGeoFencesReceiverService : Service() {
    override fun onCreate() {
        super.onCreate()
        mooseComponent().inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val event = intent?.let { GeofencingEvent.fromIntent(it) }
        if (event != null && !event.hasError() && event.geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            // The geofence is named by the journey link.
            notifyDestination(event.triggeringGeofences?.firstOrNull()?.requestId)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    private fun notifyDestination(journeyLink: String?) {
        val tap = PendingIntent.getActivity(this, 0, DestinationSuccessActivity.getIntent(this, journeyLink),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationUtils.getNotificationBuilder(this, "destination_channel")
            .setSmallIcon(R.drawable.ic_destination_alert)
            .setAutoCancel(true)
            .setContentTitle(str(R.string.journey_almost))
            .setContentIntent(tap)
            .build()
        // One at a time: a later alert replaces it.
        NotificationUtils.sendNotification(this, DESTINATION_NOTIFICATION_ID, notification)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val DESTINATION_NOTIFICATION_ID = 96_371
    }
}
