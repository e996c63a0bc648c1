/*
 * Holds a ticket type's activation schedule text, decoded from JSON by Moshi and passed between
 * Android components as a Parcelable, with the single string written and read back in the same
 * position.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Activation schedule
 *
 * @param description Description of the activation schedule for a ticket type.
 */
@JsonClass(generateAdapter = true)
public class ActivationSchedule(
    @Json(name="description")
    var description: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivationSchedule> {
        override fun createFromParcel(parcel: Parcel): ActivationSchedule {
            // Throws if the parcel holds a null string, since description is non-null.
            return ActivationSchedule(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ActivationSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
