/*
 * Models one leg of a planned journey. Moshi builds it from JSON, and Android passes it between
 * components as a Parcelable. Times are Joda DateTime values and the route geometry is a GeoJSON
 * LineString. line and stops are read through the nested LegLinks. writeToParcel and CREATOR must
 * stay in step field by field, because a Parcel is read back in the order it was written.
 */
package com.fensanix.features.journeyplanner.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import net.callumtaylor.geojson.LineString

import org.joda.time.DateTime
import org.joda.time.Minutes

@JsonClass(generateAdapter = true)
class Leg(
    @Json(name = "departureDateTime") var departureDateTime: DateTime? = null,
    @Json(name = "arrivalDateTime") var arrivalDateTime: DateTime? = null,
    @Json(name = "distance") var distance: String = "",
    @Json(name = "mode") var mode: String = "",
    @Json(name = "_links") var links: LegLinks = LegLinks(),
    @Json(name = "path") var path: LineString? = null,
    @Json(name = "paces") var paces: Int = 0,
    @Json(name = "expectedDepartureDateTime") var expectedDepartureDateTime: DateTime? = null,
    @Json(name = "expectedState") var expectedState: String? = null,
    @Json(name = "expectedStateAffectsTransfers") var expectedStateAffectsTransfers: Boolean = false
) : Parcelable {

    val line get() = links.line
    val stops get() = links.stops
    /**
     * Whole minutes from departure to arrival, truncated by Joda, so 10:00 to 10:29:59 gives 29.
     * Returns 0 when either time is null.
     */
    val duration: Int get() {
        departureDateTime?.let { departureDateTime ->
            arrivalDateTime?.let { arrivalDateTime ->
                return Minutes.minutesBetween(departureDateTime, arrivalDateTime).minutes
            }
        }
        return 0
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(departureDateTime)
        writeSerializable(arrivalDateTime)
        writeString(distance)
        writeString(mode)
        // LegLinks writes its fields inline here, and createFromParcel reads them back at the same
        // position, between mode and path.
        links.writeToParcel(this, flags)
        writeSerializable(path)
        writeInt(paces)
        writeSerializable(expectedDepartureDateTime)
        writeString(expectedState)
        // Stored as an int and turned back into a Boolean with != 0 on read.
        writeInt(if (expectedStateAffectsTransfers) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Leg> {
            // The argument order mirrors writeToParcel. The !! on distance and mode rely on those
            // fields never having been written as null, which their non-null types ensure.
            override fun createFromParcel(parcel: Parcel) = Leg(
                parcel.readSerializable() as DateTime?,
                parcel.readSerializable() as DateTime?,
                parcel.readString()!!,
                parcel.readString()!!,
                LegLinks.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as LineString?,
                parcel.readInt(),
                parcel.readSerializable() as DateTime?,
                parcel.readString(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Leg>(size)
        }
    }
}
