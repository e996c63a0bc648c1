/*
 * Holds a waypoint's self link and optional stop, parsed from JSON and parcelled together with the
 * enclosing Waypoint. The parcel holds the self link as a tagged parcelable, then an int flag,
 * then the stop's fields only when the flag is 1.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WaypointLinks(
    @Json(name = "self")
    var self: Link = Link(""),
    @Json(name = "naptan:stop")
    var stop: Stop? = null,
): Parcelable {
    companion object CREATOR : Parcelable.Creator<WaypointLinks> {
        override fun createFromParcel(parcel: Parcel): WaypointLinks {
            return WaypointLinks(
                parcel.readParcelable<Link>(WaypointLinks::class.java.classLoader)!!,
                if(parcel.readInt() == 0) null else Stop.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WaypointLinks?> {
            return arrayOfNulls(size)
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(self, flags)
        // The presence flag lets createFromParcel return null for a missing stop without trying to
        // read stop data that was never written.
        if(stop == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stop!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
