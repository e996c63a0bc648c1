/*
 * Carries the optional links attached to a workflow step, read from colon-separated JSON keys and
 * parceled inline as part of WorkflowStep. Each link goes through writeParcelable, which also
 * records null entries. They are read back in locations, notification, selfie order using this
 * class's class loader.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WorkflowStepLinks(
    @Json(name = "requirement:locations")
    var locations: Link? = null,
    @Json(name = "requirement:notification")
    var notification: Link? = null,
    @Json(name = "selfie:upload")
    var selfie: Link? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match createFromParcel. Swapping two lines would assign links to the
        // wrong properties without any error.
        parcel.writeParcelable(locations,flags)
        parcel.writeParcelable(notification,flags)
        parcel.writeParcelable(selfie,flags)
    }

    companion object CREATOR : Parcelable.Creator<WorkflowStepLinks> {
        override fun createFromParcel(parcel: Parcel): WorkflowStepLinks {
            return WorkflowStepLinks(
                locations = parcel.readParcelable<Link>(WorkflowStepLinks::class.java.classLoader),
                notification = parcel.readParcelable<Link>(WorkflowStepLinks::class.java.classLoader),
                selfie = parcel.readParcelable<Link>(WorkflowStepLinks::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<WorkflowStepLinks?> {
            return arrayOfNulls(size)
        }
    }

}
