/*
 * A link to a timetable for one direction on one date, filled from JSON by Moshi. It is parcelled
 * as href, direction, then date via LocalDateParceler, and read back in that same order. Every
 * field has a default, so a missing JSON key gives an empty string or the current date.
 */
package com.fensanix.features.lines.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.framework.util.parceler.LocalDateParceler
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
class TimetableLink(
    @Json(name = "href") override var href: String = "",
    @Json(name = "direction") var direction: String = "",
    @Json(name = "date") var date: LocalDate = LocalDate.now()
) : Link(href) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(direction)
        with(LocalDateParceler) { date.write(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimetableLink> = object : Parcelable.Creator<TimetableLink> {
            override fun createFromParcel(parcel: Parcel) = TimetableLink(
                parcel.readString()!!,
                parcel.readString()!!,
                LocalDateParceler.create(parcel)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<TimetableLink>(size)
        }
    }
}
