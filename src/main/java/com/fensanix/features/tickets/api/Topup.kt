/*
 * Holds one top-up offer read from JSON by Moshi, with constructor defaults covering missing keys,
 * and passes it between Android components as a Parcelable. writeToParcel and CREATOR must handle
 * the same fields in the same order and with the same types. Links and embeds are nested inline
 * through their own writeToParcel and CREATOR.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.verification.api.VerificationRequirement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class Topup(
    @Json(name = "id")              var id: String,
    @Json(name = "title")           var title: String,
    @Json(name = "description")     var description: String,
    @Json(name = "price")           var price: Int = 0,
    @Json(name = "type")            var type: String = "",
    @Json(name = "coverage")        var coverage: String = "",
    @Json(name = "quantity")        var quantity: Int = 1,
    @Json(name = "unit")            var unit: String = "",
    @Json(name = "value")           var value: Int = 0,
    @Json(name = "start_date")      var startDate: DateTime? = null,
    @Json(name = "end_date")        var endDate: DateTime? = null,
    @Json(name = "_links")          var links: TopupLinks = TopupLinks(),
    @Json(name = "_embedded")       var embeds: TopupEmbeds = TopupEmbeds()
) : Parcelable {

    /**
     * Reads through to links on each call, so replacing or changing links shows up here.
     */
    val verificationRequirements: ArrayList<VerificationRequirement>
      get() = links.verificationRequirements

    override fun describeContents(): Int = 0

    /**
     * If you change the order or types here without changing createFromParcel to match, every
     * later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(price)
        dest.writeString(type)
        dest.writeString(coverage)
        dest.writeInt(quantity)
        dest.writeString(unit)
        dest.writeInt(value)
        // Dates go through Java serialization, so a null start or end date survives the round
        // trip.
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        // Written without a null marker, so it must be read back by TopupLinks.CREATOR directly
        // and not by readParcelable.
        links.writeToParcel(dest, flags)
        embeds.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topup> =
            object : Parcelable.Creator<Topup> {
                override fun createFromParcel(`in`: Parcel): Topup {
                    // Each readString()!! throws if a null string was read; these properties are
                    // non-null Strings, so parcels made by writeToParcel always satisfy this.
                    return Topup(
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readInt(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readInt(),
                        `in`.readString()!!,
                        `in`.readInt(),
                        `in`.readSerializable() as DateTime?,
                        `in`.readSerializable() as DateTime?,
                        TopupLinks.CREATOR.createFromParcel(`in`),
                        TopupEmbeds.CREATOR.createFromParcel(`in`))
                }

                override fun newArray(size: Int): Array<Topup?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
