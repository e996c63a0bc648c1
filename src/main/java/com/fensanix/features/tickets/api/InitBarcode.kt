/*
 * Holds the payload of an initial ticket barcode, built from JSON by Moshi and sent between
 * Android components as a Parcelable, and passes the tag "init" to its UserTicketBarcode
 * superclass. Parceling writes three strings and then two ints, and createFromParcel must read
 * them back in exactly that order.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InitBarcode(
    @Json(name = "staticRecord")
    var staticRecord:String,
    @Json(name="signature")
    var signature: String,
    @Json(name="transientKey")
    var transientKey: String,
    @Json(name="transientKeyVersion")
    var transientKeyVersion: Int,
    @Json(name="validFor")
    var validFor: Int
) : UserTicketBarcode("init"), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        this.writeString(staticRecord)
        this.writeString(signature)
        this.writeString(transientKey)
        this.writeInt(transientKeyVersion)
        this.writeInt(validFor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitBarcode> {
        override fun createFromParcel(parcel: Parcel): InitBarcode {
            // Reading out of order would shift values into the wrong fields, and a null string
            // makes the non-null assertion throw.
            return InitBarcode(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InitBarcode?> {
            return arrayOfNulls(size)
        }
    }
}
