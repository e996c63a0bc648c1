/*
 * Holds the list of Stop objects from the "naptan:stop" JSON key and flattens it into an Android
 * Parcel as a count followed by each Stop, which CREATOR rebuilds in the same order.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StopsApiEmbeds(@Json(name = "naptan:stop") var stops: ArrayList<Stop> = ArrayList()) : Embeds() {

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<StopsApiEmbeds> = object : Parcelable.Creator<StopsApiEmbeds> {

            override fun createFromParcel(parcel: Parcel): StopsApiEmbeds {

                return StopsApiEmbeds(
                    ArrayList<Stop>().apply {
                        // The range bound is evaluated once, so the count is read once and exactly
                        // that many Stops follow; a count of 0 gives an empty list.
                        for (x in 0 until parcel.readInt()) {
                            add(
                                Stop.CREATOR.createFromParcel(
                                    parcel
                                )
                            )
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<StopsApiEmbeds?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        val stopsSize = stops.size
        out.writeInt(stopsSize)

        // Each Stop writes itself inline with no presence flag, matching how createFromParcel
        // reads each one back through Stop.CREATOR.
        for (stop in stops) {
            stop.writeToParcel(out, flags)
        }
    }
}
