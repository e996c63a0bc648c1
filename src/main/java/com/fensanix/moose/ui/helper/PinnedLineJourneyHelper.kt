package com.fensanix.moose.ui.helper

import android.content.Context
import android.os.Parcel
import android.util.Base64
import com.fensanix.features.linejourney.api.PinnedLineJourney
import org.joda.time.DateTime

/**
 * The line journeys the user has pinned (set a stop alert on), kept by journey link in shared
 * preferences as their parcels, so they outlive the app. A journey is dropped once its expiry
 * time has passed.
 */
class PinnedLineJourneyHelper(context: Context) {

    private val preferences = context.applicationContext
        .getSharedPreferences("com.fensanix.moose.pinned_line_journeys", Context.MODE_PRIVATE)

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
    }

    fun removeJourney(journeyLink: String) {
        preferences.edit().remove(journeyLink).apply()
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
}
