/*
 * Carries the embedded part of a journey: its list of Visit objects and an optional Line. Writing
 * and reading the Parcel must keep the same order (visit count, each visit, then the line), or
 * every later field would be read from the wrong position.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class JourneyEmbeds(

        @Json(name = "timetable:visit")
        var visits: ArrayList<Visit> = arrayListOf(),

        @Json(name = "transmodel:line")
        var line: Line? = null

) : Parcelable {

    /**
     * For an empty list the count is 0 and the loop adds nothing; ensureCapacity sizes the list
     * once for the count that was read.
     */
    private constructor(parcel: Parcel) : this(
            arrayListOf<Visit>().apply {
                val size = parcel.readInt()
                ensureCapacity(size)
                for (i in 0 until size) {
                    add(Visit.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readParcelable(JourneyEmbeds::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(visits.size)
        visits.forEach {
            it.writeToParcel(parcel, flags)
        }
        // writeParcelable records the class name with the data and also accepts null, which is why
        // the read side passes a class loader and can get null back.
        parcel.writeParcelable(line, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JourneyEmbeds> {
        override fun createFromParcel(parcel: Parcel): JourneyEmbeds {
            return JourneyEmbeds(parcel)
        }

        override fun newArray(size: Int): Array<JourneyEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
