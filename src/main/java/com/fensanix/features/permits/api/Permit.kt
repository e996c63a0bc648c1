/*
 * Moshi reads a permit from the JSON keys "activated", "expiry" and "_embedded", and the permit is
 * also Parcelable. passengerClasses and coverage are read-only views into embeds.
 */
package com.fensanix.features.permits.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.PassengerClass
import com.fensanix.framework.util.parceler.DateTimeParceler
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * If "expiry" is missing from the JSON, the generated adapter falls back to the default, which is
 * the time of parsing.
 */
@JsonClass(generateAdapter = true)
class Permit(
    @Json(name = "activated")
    var activatedDate: DateTime? = null,
    @Json(name = "expiry")
    var expiryDate: DateTime = DateTime.now(),
    @Json(name = "_embedded")
    var embeds: PermitEmbeds = PermitEmbeds()
) : Parcelable {

    /**
     * This is a getter, so a new embeds object assigned later shows through here as well.
     */
    val passengerClasses: ArrayList<PassengerClass>
        get() = embeds.passengerClasses

    val coverage: Coverage
        get() = embeds.coverage

    override fun describeContents() = 0

    /**
     * The write order is the nullable activated date through DateTimeParceler, then expiry as a
     * Serializable, then embeds written inline. createFromParcel has to read in exactly this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        DateTimeParceler.write(activatedDate, this, flags)
        writeSerializable(expiryDate)
        embeds.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Permit> = object : Parcelable.Creator<Permit> {
            // embeds is read through its CREATOR and not through readParcelable, because
            // writeToParcel writes it inline with no class name in front.
            override fun createFromParcel(source: Parcel): Permit = Permit(
                activatedDate = DateTimeParceler.create(source),
                expiryDate = source.readSerializable() as DateTime,
                embeds = PermitEmbeds.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int): Array<Permit?> = arrayOfNulls(size)
        }
    }
}
