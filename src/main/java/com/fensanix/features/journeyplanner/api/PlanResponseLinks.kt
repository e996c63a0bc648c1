/*
 * Holds the self, earlier and later links of a plan response, read from JSON under those names and
 * passed through Android parcels in a fixed order.
 */
package com.fensanix.features.journeyplanner.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlanResponseLinks(
    @Json(name = "self")
    override var self: Link = Link(""),
    @Json(name = "earlier")
    var earlier: Link? = null,
    @Json(name = "later")
    var later: Link? = null
) : Links(self) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the constructor arguments read in createFromParcel: self, then
        // earlier, then later.
        dest.writeParcelable(self, flags)
        dest.writeParcelable(earlier, flags)
        dest.writeParcelable(later, flags)
    }

    companion object CREATOR : Parcelable.Creator<PlanResponseLinks> {
        override fun createFromParcel(parcel: Parcel): PlanResponseLinks {
            // Only self is asserted non-null, so a parcel that stored null for it throws. earlier
            // and later may come back null.
            return PlanResponseLinks(
                parcel.readParcelable(PlanResponseLinks::class.java.classLoader)!!,
                parcel.readParcelable(PlanResponseLinks::class.java.classLoader),
                parcel.readParcelable(PlanResponseLinks::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PlanResponseLinks?> {
            return arrayOfNulls(size)
        }
    }
}
