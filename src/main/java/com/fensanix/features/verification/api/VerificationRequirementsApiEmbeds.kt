/*
 * Wraps the list of requirements found under the "verification:requirement" embedded key. For
 * Parcel it is flattened into a count followed by each requirement's own parcel form.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerificationRequirementsApiEmbeds(
  @Json(name = "verification:requirement") var requirements: ArrayList<VerificationRequirement> = arrayListOf()
) : Embeds() {
  override fun writeToParcel(out: Parcel, flags: Int) {
    // The count comes first so that createFromParcel knows how many requirements to read back.
    out.writeInt(requirements.size)
    requirements.forEach {
      it.writeToParcel(out, flags)
    }
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<VerificationRequirementsApiEmbeds> {
      override fun createFromParcel(parcel: Parcel): VerificationRequirementsApiEmbeds {
        // Reads exactly size entries in the order they were written; a size of 0 gives an empty
        // list and skips the loop.
        val size = parcel.readInt()
        val requirements = ArrayList<VerificationRequirement>(size)

        let {
          var index = 0
          while (index != size) {
            requirements.add(VerificationRequirement.CREATOR.createFromParcel(parcel))
            index++
          }
        }

        return VerificationRequirementsApiEmbeds(
            requirements = requirements
        )
      }

      override fun newArray(size: Int): Array<VerificationRequirementsApiEmbeds?> {
        return arrayOfNulls(size)
      }
    }
  }
}
