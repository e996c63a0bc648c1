/*
 * A Link that also carries an optional calendar date, read from JSON by Moshi and passed around as
 * a Parcelable. Fields are parcelled in a fixed order: href, title, description, then the date
 * through LocalDateParceler. createFromParcel reads them back in that same order. href is required
 * and non-null, while title and description default to an empty string but may be null.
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
class LinesDateLink(
    @Json(name = "href") override var href: String,
    @Json(name = "title") override var title: String? = "",
    @Json(name = "description") override var description: String? = "",
    @Json(name = "date") var date: LocalDate?
) : Link(href, title, description), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(title)
        out.writeString(description)
        // The nullable date is written with LocalDateParceler's write extension and read back by
        // LocalDateParceler.create, so both halves must use the same parceler.
        with(LocalDateParceler) { date.write(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinesDateLink> =
            object : Parcelable.Creator<LinesDateLink> {
                override fun createFromParcel(parcel: Parcel): LinesDateLink {
                    return LinesDateLink(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        LocalDateParceler.create(parcel)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<LinesDateLink?>(size)
            }
    }
}
