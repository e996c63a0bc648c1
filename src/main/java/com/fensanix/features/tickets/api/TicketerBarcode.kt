/*
 * Holds one user's ticket barcode: identifiers, the time it becomes valid, a payload with its
 * signature, and a list of time-bounded keys. It passes "ticketer" to the UserTicketBarcode
 * constructor. The Parcelable methods flatten it into a Parcel and rebuild it, and each key is
 * nested through TicketerBarcodeKey's own parcel methods.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class TicketerBarcode(
    @Json(name = "userId")
    var userId: String,

    @Json(name = "ticketId")
    var ticketId: String,

    @Json(name = "validFrom")
    var validFrom: DateTime = DateTime.now(),

    @Json(name = "payload")
    var payload: String,

    @Json(name = "signature")
    var signature: String,

    @Json(name = "keys")
    var keys: ArrayList<TicketerBarcodeKey> = arrayListOf()

) : UserTicketBarcode("ticketer"), Parcelable {

    /**
     * Fields are written in a fixed order that createFromParcel reads back one for one. The key
     * count goes before the keys so the reader knows how many to rebuild, and any new field must
     * be added at the same spot in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(ticketId)
        parcel.writeSerializable(validFrom)
        parcel.writeString(payload)
        parcel.writeString(signature)
        parcel.writeInt(keys.size)
        keys.forEach{
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketerBarcode> {
        override fun createFromParcel(parcel: Parcel): TicketerBarcode {
            // The non-null assertions throw if a string read back is null, so a parcel that
            // doesn't match this layout fails here instead of producing a half-filled barcode.
            return TicketerBarcode(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as DateTime,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    ArrayList<TicketerBarcodeKey>().apply {
                        val size = parcel.readInt()
                        // Each key is read with TicketerBarcodeKey's creator, which consumes
                        // exactly what its writeToParcel wrote; a count of 0 leaves keys empty.
                        repeat(size) { add(TicketerBarcodeKey.CREATOR.createFromParcel(parcel)) }
                    }
            )
        }

        override fun newArray(size: Int): Array<TicketerBarcode?> {
            return arrayOfNulls(size)
        }
    }
}
