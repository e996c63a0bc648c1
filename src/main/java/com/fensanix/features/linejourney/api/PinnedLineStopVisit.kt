/*
 * Holds one stop visit of a pinned journey, with its name, href, type, map position, a DateTime
 * and an alert flag, and copies it through a Parcel in a fixed field order. PinnedLineJourney
 * writes and reads these records inline, so this order is shared with that reader.
 */
package com.fensanix.features.linejourney.api

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import org.joda.time.DateTime

class PinnedLineStopVisit(
        val stopName: String,
        val stopHref: String,
        val stopType: String,
        val location: LatLng,
        val bestDateTime: DateTime,
        var hasAlert: Boolean = false
) : Parcelable  {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stopName)
        out.writeString(stopHref)
        out.writeString(stopType)
        out.writeParcelable(location, flags)
        out.writeSerializable(bestDateTime)
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (hasAlert) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<PinnedLineStopVisit> {
            override fun createFromParcel(parcel: Parcel) = PinnedLineStopVisit(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable<LatLng>(PinnedLineStopVisit::class.java.classLoader)!!,
                    parcel.readSerializable() as DateTime,
                    parcel.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<PinnedLineStopVisit>(size)
        }
    }
}
