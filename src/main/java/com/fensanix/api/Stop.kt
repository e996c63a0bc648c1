/*
 * A transit stop record that is read from JSON by a generated Moshi adapter and passed between
 * Android components as a Parcelable. Its URL comes from an explicit href field when that is
 * non-empty, and otherwise from the self link in its links object, which also supplies the lines,
 * visits and vehicles. Parcelling writes the fields in constructor order so that CREATOR can read
 * them back by position.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.toLink
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import net.callumtaylor.geojson.Point

@JsonClass(generateAdapter = true)
class Stop(
        @Json(name = "commonName") var commonName: String = "",
        @Json(name = "localityName") var localityName: String? = null,
        @Json(name = "stopType") var stopType: String = "",
        @Json(name = "indicator") var indicator: String? = null,
        @Json(name = "bearing") var bearing: Bearing = Bearing.NotSet,
        @Json(name = "atcoCode") var atcoCode: String = "",
        @Json(name = "_links") var links: StopLinks = StopLinks(),
        @Json(name = "location") var location: Point? = null,
        @Json(name = "href") var _href: String = "",
        var _nonce: Long = 0
) : Parcelable {

    /**
     * Example: with _href set to "", the getter returns links.self.href. The setter always
     * replaces links.self but overwrites _href only when it was already non-empty, so a stop built
     * from links keeps following its self link.
     */
    var href: String
        get() = if (_href.isNotEmpty()) _href else links.self.href
        set(value) {
            if (_href.isNotEmpty()) _href = value
            links.self = value.toLink()
        }

    val lines: ArrayList<Line>
        get() = links.lines

    val visitsHref: String?
        get() = links.visits?.href

    val vehiclesHref: String?
        get() = links.vehicles?.href

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(commonName)
        dest.writeString(localityName)
        dest.writeString(stopType)
        dest.writeString(indicator)
        // Bearing is stored by enum name, and createFromParcel restores it with valueOf, which
        // throws IllegalArgumentException for a name it does not know.
        dest.writeString(bearing.name)
        dest.writeString(atcoCode)
        links.writeToParcel(dest, flags)
        // writeSerializable needs a Serializable, so this cast throws ClassCastException if the
        // Point is not one.
        dest.writeSerializable(location as Serializable?)
        dest.writeString(_href)
        dest.writeLong(_nonce)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stop> = object : Parcelable.Creator<Stop> {
            override fun createFromParcel(parcel: Parcel) = Stop(
                    parcel.readString() ?: "",
                    parcel.readString(),
                    parcel.readString() ?: "",
                    parcel.readString(),
                    Bearing.valueOf(parcel.readString() ?: ""),
                    parcel.readString() ?: "",
                    StopLinks.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Point?,
                    parcel.readString() ?: "",
                    parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<Stop?>(size)
        }
    }
}
