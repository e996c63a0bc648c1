/*
 * Holds the optional "info" Link of a disruption alert and lets it travel through an Android
 * Parcel. The single nullable field is written and read in matching order.
 */
package com.fensanix.features.disruptions.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class DisruptionAlertLinks(
        @Json(name = "info") public var info: Link? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable accepts null, which fits the nullable info field. createFromParcel reads
        // the field back with readParcelable using this class's class loader.
        out.writeParcelable(info, flags)
    }

    companion object CREATOR: Parcelable.Creator<DisruptionAlertLinks> {
        override fun createFromParcel(parcel: Parcel): DisruptionAlertLinks {
            return DisruptionAlertLinks(
                    parcel.readParcelable(DisruptionAlertLinks::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<DisruptionAlertLinks?> {
            return arrayOfNulls(size)
        }
    }
}
