/*
 * Carries optional related objects for a vehicle (line, operator, brand, occupancy, livery) plus a
 * free-form meta map. It is read from JSON through Moshi and flattened into an Android Parcel.
 * writeToParcel and createFromParcel must handle the fields in the same order: line, operator,
 * brand, meta, occupancy, livery. Line and operator use writeParcelable, which records null
 * itself. Brand, occupancy and livery are each preceded by an int flag, 0 for null and 1 for
 * present, and meta is a count followed by key and value pairs.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Operator
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.LineBrand
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
class VehicleEmbeds(

    @Json(name = "line") var line: Line? = null,
    @Json(name = "operator") var operator: Operator? = null,
    @Json(name = "brand") var brand: LineBrand? = null,
    @Json(name = "meta") var meta: Map<String, Any?> = HashMap(),
    @Json(name = "occupancy") var occupancy: VehicleOccupancy? = null,
    @Json(name = "livery") var livery: VehicleLivery? = null

) : Embeds() {

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<VehicleEmbeds> = object : Parcelable.Creator<VehicleEmbeds> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): VehicleEmbeds {

                return VehicleEmbeds(
                    line = parcel.readParcelable(VehicleEmbeds::class.java.classLoader),
                    operator = parcel.readParcelable(VehicleEmbeds::class.java.classLoader),
                    brand = when (parcel.readInt()) {
                        0 -> null
                        else -> parcelableCreator<LineBrand>().createFromParcel(
                            parcel
                        )
                    },
                    meta = mutableMapOf<String?, Any?>().apply {
                        for (x in 0 until parcel.readInt()) {
                            val key = parcel.readString()
                            put(key, parcel.readValue(VehicleEmbeds::class.java.classLoader))
                        }
                    } as Map<String, Any?>,
                    occupancy = when (parcel.readInt()) {
                        0 -> null
                        else -> VehicleOccupancy.CREATOR.createFromParcel(
                            parcel
                        )
                    },
                    livery = when (parcel.readInt()) {
                        0 -> null
                        else -> VehicleLivery.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<VehicleEmbeds?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeParcelable(line, flags)
        out.writeParcelable(operator, flags)

        // brand is a var, so Kotlin cannot smart-cast it inside this branch, hence the !! below.
        when (brand) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                brand!!.writeToParcel(out, flags)
            }
        }

        val metaSize = meta.size
        out.writeInt(metaSize)

        for ((key, value) in  meta) {
            out.writeString(key)
            // writeValue tags each value with its type so readValue can rebuild it; a value of a
            // type Parcel cannot marshal makes it throw.
            out.writeValue(value)
        }

        when (occupancy) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                occupancy!!.writeToParcel(out, flags)
            }
        }

        when (livery) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                livery!!.writeToParcel(out, flags)
            }
        }
    }
}
