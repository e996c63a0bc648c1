/*
 * Wraps the list of workflows embedded in a requirement and parcels it as a count followed by each
 * workflow in turn.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerificationRequirementEmbeds(
        @Json(name = "verification:workflow") var workflows: ArrayList<VerificationWorkflow> = arrayListOf()) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // The size prefix tells createFromParcel how many workflows to read back, and an empty list
    // writes just 0.
    out.writeInt(workflows.size)
    workflows.forEach { it.writeToParcel(out, flags) }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VerificationRequirementEmbeds> = object : Parcelable.Creator<VerificationRequirementEmbeds> {
      override fun createFromParcel(parcel: Parcel): VerificationRequirementEmbeds {

        val workflows = arrayListOf<VerificationWorkflow>().apply {
          val size = parcel.readInt()
          // Reads exactly the count that was written, with each workflow taking its own portion of
          // the parcel in sequence.
          for (i in 0 until size) {
            this.add(VerificationWorkflow.CREATOR.createFromParcel(parcel))
          }
        }
        return VerificationRequirementEmbeds(workflows)
      }

      override fun newArray(size: Int): Array<out VerificationRequirementEmbeds?> {
        return arrayOfNulls(size)
      }
    }
  }
}
