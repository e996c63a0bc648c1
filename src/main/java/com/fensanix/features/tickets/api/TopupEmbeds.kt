/*
 * Bundles a top-up's passenger classes, optional activation schedule, coverage and operator, and
 * parcels them by hand. writeToParcel and createFromParcel must keep the same field order:
 * classes, schedule flag and schedule, coverage, operator. A change to one needs the same change
 * to the other.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Operator
import com.fensanix.features.coverage.api.Coverage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What a top-up embeds: its passenger classes, activation schedule, coverage and operator.
 */
@JsonClass(generateAdapter = true)
class TopupEmbeds(
    @Json(name = "passenger:class") var classes: ArrayList<PassengerClass> = ArrayList(),
    @Json(name = "activate:schedule") var schedule: ActivationSchedule? = null,
    @Json(name = "coverage") var coverage: Coverage = Coverage(),
    @Json(name = "operator") var operator: Operator = Operator()
) : Parcelable {

    override fun describeContents(): Int = 0

    // Classes go out as a count and then each class inline; the schedule behind a presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells createFromParcel how many PassengerClass records follow; with no classes
        // only 0 is written.
        parcel.writeInt(classes.size)
        classes.forEach { it.writeToParcel(parcel, flags) }
        // A local copy lets the mutable property be smart-cast to non-null.
        val schedule = schedule
        if (schedule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            schedule.writeToParcel(parcel, flags)
        }
        coverage.writeToParcel(parcel, flags)
        parcel.writeParcelable(operator, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupEmbeds> = object : Parcelable.Creator<TopupEmbeds> {
            override fun createFromParcel(parcel: Parcel): TopupEmbeds {
                val classes = ArrayList<PassengerClass>()
                repeat(parcel.readInt()) { classes.add(PassengerClass.CREATOR.createFromParcel(parcel)) }
                // Any flag other than 0 means a schedule follows, matching the 1 that
                // writeToParcel writes.
                val schedule = if (parcel.readInt() == 0) null else ActivationSchedule.CREATOR.createFromParcel(parcel)
                val coverage = Coverage.CREATOR.createFromParcel(parcel)
                // A null operator in the parcel becomes a fresh default Operator, so the non-null
                // property always holds a value.
                val operator = parcel.readParcelable<Operator>(TopupEmbeds::class.java.classLoader) ?: Operator()
                return TopupEmbeds(classes, schedule, coverage, operator)
            }

            override fun newArray(size: Int): Array<TopupEmbeds?> = arrayOfNulls(size)
        }
    }
}
