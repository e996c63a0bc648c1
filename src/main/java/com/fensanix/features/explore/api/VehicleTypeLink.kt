/*
 * Extends Link with vehicle-type details (id, plural name, form factor, propulsion and an
 * available count). Every property defaults to an empty string or zero, so JSON with missing keys
 * still builds an instance. It also writes itself to a Parcel and reads itself back.
 */
package com.fensanix.features.explore.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VehicleTypeLink(
        override var href: String = "",
        override var name: String = "",
        @field:Json(name = "id") var id: String = "",
        @field:Json(name = "plural") var plural: String = "",
        @field:Json(name = "form_factor") var formFactor: String = "",
        @field:Json(name = "propulsion") var propulsion: String = "",
        @field:Json(name = "available") var available: Int = 0
) : Link(href, name) {
    /**
     * The write order (six strings, then the int) must match the read order in createFromParcel;
     * BikeShareVehicleLinks also calls these two methods directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(href)
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(plural)
        parcel.writeString(formFactor)
        parcel.writeString(propulsion)
        parcel.writeInt(available)
    }

    companion object CREATOR : Parcelable.Creator<VehicleTypeLink> {
        /**
         * Arguments are read positionally in the order writeToParcel wrote them; the non-null
         * assertions hold because every string property is non-nullable when written.
         */
        override fun createFromParcel(parcel: Parcel): VehicleTypeLink = VehicleTypeLink(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<VehicleTypeLink?> = arrayOfNulls(size)
    }
}
