package com.fensanix.features.disruptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.DateRange
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.asDateTime
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * A service alert: its text, the periods it is active in, and the lines, stops and operators it
 * affects.
 */
@JsonClass(generateAdapter = true)
class DisruptionAlert(
    @Json(name = "id") var id: String = "",
    @Json(name = "header") var header: String = "",
    @Json(name = "description") var description: String = "",
    @Json(name = "activePeriods") var activePeriods: ArrayList<DateRange> = arrayListOf(),
    @Json(name = "cause") var cause: String = "",
    @Json(name = "effect") var effect: String = "",
    @Json(name = "_embedded") var embeds: DisruptionAlertEmbeds = DisruptionAlertEmbeds(),
    @Json(name = "_links") var links: DisruptionAlertLinks = DisruptionAlertLinks()
) : Parcelable {

    /**
     * True when the time falls in one of the active periods, both ends included; a period without
     * an end stays active from its start on, and one without a start never counts. An alert with
     * no periods is never active.
     */
    fun isActiveAt(dateTime: DateTime): Boolean = activePeriods.any { period ->
        val start = period.start?.asDateTime() ?: return@any false
        val end = period.end?.asDateTime()
        !dateTime.isBefore(start) && (end == null || !dateTime.isAfter(end))
    }

    /**
     * True when the alert names the stop or line at href, or any of the given linked lines.
     */
    fun affects(href: String, linkedLines: ArrayList<Line> = arrayListOf()): Boolean =
        embeds.stops.any { it.href == href } ||
            embeds.lines.any { line -> line.href == href || linkedLines.any { it.href == line.href } }

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel: the six texts and periods, then embeds and links
     * inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(header)
        out.writeString(description)
        out.writeInt(activePeriods.size)
        activePeriods.forEach { it.writeToParcel(out, flags) }
        out.writeString(cause)
        out.writeString(effect)
        embeds.writeToParcel(out, flags)
        links.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisruptionAlert> = object : Parcelable.Creator<DisruptionAlert> {
            override fun createFromParcel(parcel: Parcel): DisruptionAlert {
                val id = parcel.readString().orEmpty()
                val header = parcel.readString().orEmpty()
                val description = parcel.readString().orEmpty()
                val periods = ArrayList<DateRange>()
                repeat(parcel.readInt()) { periods.add(DateRange.CREATOR.createFromParcel(parcel)) }
                return DisruptionAlert(
                    id, header, description, periods,
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty(),
                    DisruptionAlertEmbeds.CREATOR.createFromParcel(parcel),
                    DisruptionAlertLinks.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<DisruptionAlert>(size)
        }
    }
}
