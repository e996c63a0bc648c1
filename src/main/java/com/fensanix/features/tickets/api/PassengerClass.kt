/*
 * Describes a passenger class on a ticket: an id, a count that defaults to 0 and a display name.
 * It is read from JSON by Moshi and carried between components as a Parcelable.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PassengerClass(
    @Json(name="id") var id: String,
    @Json(name="quantity") var quantity: Int = 0,
    @Json(name="name") var name: String): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(quantity)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassengerClass> {
        override fun createFromParcel(parcel: Parcel): PassengerClass {
            // Reads id, quantity and name in the order writeToParcel wrote them, and a null string
            // throws through the non-null assertion.
            return PassengerClass(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PassengerClass?> {
            return arrayOfNulls(size)
        }
    }

}
