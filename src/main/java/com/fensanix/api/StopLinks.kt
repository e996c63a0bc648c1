/*
 * Holds the links attached to a stop: a required self link, optional visits, vehicles and shapes
 * links, and a list of lines, and lets these travel between Android components as a Parcelable.
 * writeToParcel and CREATOR form a pair that must write and read values in the same order. The
 * @Json names match the keys that StopLinksJsonAdapter reads.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StopLinks(
    @field:Json(name = "self") override var self: Link = Link(""),
    @field:Json(name = "visits") var visits: Link? = null,
    @field:Json(name = "vehicles") var vehicles: Link? = null,
    @field:Json(name = "shapes") var shapes: Link? = null,
    @field:Json(name = "transmodel:line") var lines: ArrayList<Line> = arrayListOf()
) : Links(self) {

    fun getHref() : String {
        return self.href
    }

    fun getVisitsHref(): String? {
        return visits?.href
    }

    fun getVehiclesHref(): String? {
        return vehicles?.href
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(self, flags)
        out.writeParcelable(visits, flags)
        out.writeParcelable(vehicles, flags)
        out.writeParcelable(shapes, flags)
        // The list is stored as a count followed by each Line, and createFromParcel reads it back
        // with repeat; e.g. two lines write 2 and then two parcelables.
        out.writeInt(lines.size)
        lines.forEach {
            out.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StopLinks> = object : Parcelable.Creator<StopLinks> {
            override fun createFromParcel(parcel: Parcel) =
                StopLinks(
                    parcel.readParcelable(StopLinks::class.java.classLoader)!!,
                    parcel.readParcelable(StopLinks::class.java.classLoader),
                    parcel.readParcelable(StopLinks::class.java.classLoader),
                    parcel.readParcelable(StopLinks::class.java.classLoader),
                    ArrayList<Line>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable(StopLinks::class.java.classLoader)!!)
                        }
                    }
                )

            override fun newArray(size: Int) = arrayOfNulls<StopLinks?>(size)
        }
    }
}
