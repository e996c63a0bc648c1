/*
 * Embeds payload holding the "verification:active" list, parsed by Moshi and parcelable. Only the
 * list travels through the Parcel, as a count followed by each Verification. Each one is written
 * by its own writeToParcel and read back through Verification.CREATOR.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerificationsApiEmbeds(
    @field:Json(name = "verification:active") var verifications: ArrayList<Verification> = ArrayList()
): Embeds() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size goes first because the elements are written bare, and createFromParcel needs it
        // to know how many to read.
        out.writeInt(this.verifications.size)
        for (verification in this.verifications) {
            verification.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationsApiEmbeds> =
            object : Parcelable.Creator<VerificationsApiEmbeds> {
                override fun createFromParcel(parcel: Parcel): VerificationsApiEmbeds {
                    val size = parcel.readInt()
                    // Sizing the list to the count up front means no growth while the elements are
                    // read.
                    val verifications = ArrayList<Verification>(size)
                    repeat(size) {
                        verifications.add(Verification.CREATOR.createFromParcel(parcel))
                    }
                    return VerificationsApiEmbeds(verifications)
                }

                override fun newArray(size: Int): Array<VerificationsApiEmbeds?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
