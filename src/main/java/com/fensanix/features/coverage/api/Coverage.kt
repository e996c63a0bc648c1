/*
 * A coverage record that Moshi reads from JSON through a generated adapter and that Android passes
 * between components as a Parcelable. writeToParcel and createFromParcel must keep the same field
 * order (id, name, description, colors, links), or the values shift into the wrong fields when
 * read back.
 */
package com.fensanix.features.coverage.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Colours
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.GeoJsonObject

@JsonClass(generateAdapter = true)
class Coverage(
        @field:Json(name = "id") var id: String = "",
        @field:Json(name = "name") var name: String = "",
        @field:Json(name = "description") var description: String? = null,
        @field:Json(name = "colors") var colors: Colours = Colours(),
        @field:Json(name = "_links") var links: CoverageLinks = CoverageLinks()
) : Parcelable {

    /**
     * Transient, so Moshi skips it. It is not written to the parcel either, so it comes back null
     * after a parcel round trip.
     */
    @Transient
    var area: GeoJsonObject? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(name)
            writeString(description)
            writeParcelable(colors, flags)
            // Written inline without a class name, which is why createFromParcel reads it directly
            // with CoverageLinks.CREATOR and not with readParcelable.
            links.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Coverage> {
        override fun createFromParcel(parcel: Parcel): Coverage {
            // The String casts throw if id or name was written as null. description is read as
            // nullable.
            return Coverage(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString(),
                    parcel.readParcelable<Colours>(Coverage::class.java.classLoader) as Colours,
                    CoverageLinks.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Coverage?> {
            return arrayOfNulls(size)
        }
    }
}
