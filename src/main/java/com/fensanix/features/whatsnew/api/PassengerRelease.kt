/*
 * Release entry read from JSON by field name and passed between Android components as a
 * Parcelable. The parcel layout is the date as a Serializable, three strings, a display flag and
 * value, then the nested features, and createFromParcel must read in exactly that order.
 */
package com.fensanix.features.whatsnew.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
class PassengerRelease(
    @Json(name = "date")
    var date: LocalDate = LocalDate.now(),
    @Json(name = "title")
    var title: String? = null,
    @Json(name = "version")
    var version: String? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "display")
    var display: Boolean? = null,
    @Json(name = "features")
    var features: ReleaseFeatures = ReleaseFeatures(),
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        with(parcel) {
            writeSerializable(this@PassengerRelease.date)
            writeString(this@PassengerRelease.title)
            writeString(this@PassengerRelease.version)
            writeString(this@PassengerRelease.name)
            // The inner writeInt(1) runs while this argument is evaluated, so a non-null display
            // writes 1 and then its value (true 1, false 0), while null writes a single 0.
            writeInt(
                if (this@PassengerRelease.display == null) {
                    0
                } else {
                    writeInt(1)
                    if (this@PassengerRelease.display == true) {
                        1
                    } else {
                        0
                    }
                },
            )
            this@PassengerRelease.features.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PassengerRelease> {
        /**
         * A leading 0 means display is null; otherwise the next int is the value, and any nonzero
         * int reads as true.
         */
        override fun createFromParcel(parcel: Parcel) =
            PassengerRelease(
                date = parcel.readSerializable() as LocalDate,
                title = parcel.readString(),
                version = parcel.readString(),
                name = parcel.readString(),
                display = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                features = ReleaseFeatures.createFromParcel(parcel),
            )

        override fun newArray(size: Int) = arrayOfNulls<PassengerRelease>(size)
    }
}
