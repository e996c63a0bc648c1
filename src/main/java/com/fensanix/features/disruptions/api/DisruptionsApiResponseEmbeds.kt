/*
 * Wraps the list of disruption alerts found under the "alert" JSON key and writes it to a Parcel
 * as a count followed by each alert in order. CREATOR reads the count and rebuilds that many
 * alerts, so an empty list round-trips as a single 0.
 */
package com.fensanix.features.disruptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DisruptionsApiResponseEmbeds(
    alerts: ArrayList<DisruptionAlert> = arrayListOf()
) : Embeds() {

    @Json(name = "alert") var alerts: ArrayList<DisruptionAlert> = alerts

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(alerts.size)
        alerts.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisruptionsApiResponseEmbeds> = object : Parcelable.Creator<DisruptionsApiResponseEmbeds> {
            override fun createFromParcel(source: Parcel) =
                DisruptionsApiResponseEmbeds(arrayListOf<DisruptionAlert>().apply {
                    // Repeating exactly the stored count keeps each read aligned with the alerts
                    // that writeToParcel wrote.
                    repeat(source.readInt()) { add(DisruptionAlert.CREATOR.createFromParcel(source)) }
                })
            override fun newArray(size: Int) = arrayOfNulls<DisruptionsApiResponseEmbeds>(size)
        }
    }
}
