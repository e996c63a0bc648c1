package com.fensanix.moose.ui.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.util.Base64
import com.fensanix.features.linejourney.api.PinnedLineJourney
import com.fensanix.moose.ui.notifications.MooseGeoFencesReceiverService
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import org.joda.time.DateTime

/**
 * The line journeys the user has pinned (set a stop alert on), kept by journey link in shared
 * preferences as their parcels, so they outlive the app. A journey is dropped once its expiry
 * time has passed. The stop with a pinned journey's alert is watched by a geofence (named by the
 * journey link) until then; MooseGeoFencesReceiverService hears of entering it.
 */
class PinnedLineJourneyHelper(context: Context) {

    private val context = context.applicationContext

    private val preferences = this.context
        .getSharedPreferences("com.fensanix.moose.pinned_line_journeys", Context.MODE_PRIVATE)

    private val geofencingClient = LocationServices.getGeofencingClient(this.context)

    /** The pinned journeys that have not expired, soonest to expire first. */
    val allJourneys: List<PinnedLineJourney>
        get() {
            dropExpired()
            return preferences.all.values.mapNotNull { (it as? String)?.let(::decode) }
                .sortedBy { it.expiryDateTime }
        }

    fun isSaved(journeyLink: String): Boolean = getJourney(journeyLink) != null

    /** The pinned journey with this link, or null when there is none or it has expired. */
    fun getJourney(journeyLink: String): PinnedLineJourney? =
        preferences.getString(journeyLink, null)?.let(::decode)?.takeIf { it.expiryDateTime.isAfterNow }

    /** Pins the journey under its link, replacing any pinned before; null pins nothing. */
    fun addJourney(journey: PinnedLineJourney?) {
        journey ?: return
        preferences.edit().putString(journey.journeyLink, encode(journey)).apply()
        watchAlertedStop(journey)
    }

    fun removeJourney(journeyLink: String) {
        preferences.edit().remove(journeyLink).apply()
        geofencingClient.removeGeofences(listOf(journeyLink))
    }

    /** Watches the stop that has the journey's alert, if one has, until the journey's expiry. */
    private fun watchAlertedStop(journey: PinnedLineJourney) {
        val visit = journey.stopVisits.firstOrNull { it.hasAlert } ?: return
        val geofence = Geofence.Builder()
            .setRequestId(journey.journeyLink)
            .setCircularRegion(visit.location.latitude, visit.location.longitude, ALERT_RADIUS_METRES)
            .setExpirationDuration((journey.expiryDateTime.millis - DateTime.now().millis).coerceAtLeast(0))
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()
        // Mutable from API 31 on, as Play services fills the transition into it.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val receiver = PendingIntent.getService(context, 0, Intent(context, MooseGeoFencesReceiverService::class.java), flags)
        geofencingClient.addGeofences(GeofencingRequest.Builder().addGeofence(geofence).build(), receiver)
    }

    private fun dropExpired() {
        val now = DateTime.now()
        val expired = preferences.all.filter { (_, value) ->
            (value as? String)?.let(::decode)?.expiryDateTime?.isAfter(now) != true
        }.keys
        if (expired.isNotEmpty()) {
            preferences.edit().apply { expired.forEach { remove(it) } }.apply()
        }
    }

    private fun encode(journey: PinnedLineJourney): String {
        val parcel = Parcel.obtain()
        try {
            journey.writeToParcel(parcel, 0)
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
        } finally {
            parcel.recycle()
        }
    }

    /** Null when the stored text no longer reads as a journey. */
    private fun decode(text: String): PinnedLineJourney? {
        val parcel = Parcel.obtain()
        return try {
            val bytes = Base64.decode(text, Base64.NO_WRAP)
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            PinnedLineJourney.CREATOR.createFromParcel(parcel)
        } catch (e: RuntimeException) {
            null
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        /** How near the alerted stop a fix must be for the rider to be told. */
        private const val ALERT_RADIUS_METRES = 200f
    }
}
