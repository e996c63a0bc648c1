/*
 * Wraps an optional schedule description from the API and parcels it as a single string, which
 * CREATOR reads back with one matching call.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserTicketActivateSchedule(
    @Json(name = "description")
    var description: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the description is written; a null description round-trips as null through writeString
     * and readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTicketActivateSchedule> {
            override fun createFromParcel(source: Parcel): UserTicketActivateSchedule {
                return UserTicketActivateSchedule(
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<UserTicketActivateSchedule?> {
                return arrayOfNulls(size)
            }
        }
    }
}
