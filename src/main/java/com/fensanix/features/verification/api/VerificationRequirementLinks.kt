/*
 * Holds the self, workflow and locations links of a verification requirement. It is parsed by a
 * Moshi-generated adapter and passed between Android components through Parcel.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerificationRequirementLinks constructor(
  @Json(name = "self") var self: Link = Link(""),
  @Json(name = "workflow") var workflow: Link? = null,
  @Json(name = "locations") var locations: Link? = null
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order here must match the read order in CREATOR.createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeParcelable(self, flags)
    out.writeParcelable(workflow, flags)
    out.writeParcelable(locations, flags)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<VerificationRequirementLinks> {
      override fun createFromParcel(parcel: Parcel): VerificationRequirementLinks {
        // self is non-null when written, so the !! holds for parcels produced by writeToParcel;
        // workflow and locations may come back null.
        return VerificationRequirementLinks(
            self = parcel.readParcelable(VerificationRequirementLinks::class.java.classLoader)!!,
            workflow = parcel.readParcelable(VerificationRequirementLinks::class.java.classLoader),
            locations = parcel.readParcelable(VerificationRequirementLinks::class.java.classLoader)
        )
      }

      override fun newArray(size: Int): Array<VerificationRequirementLinks?> {
        return arrayOfNulls(size)
      }
    }
  }
}
