/*
 * Holds one verification requirement parsed from JSON, with the _links and _embedded sections
 * mapped to links and embeds. It also travels between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order, and
 * links and embeds write and read their own data inside the same stream.
 */
package com.fensanix.features.verification.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.framework.util.toLink
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.callumtaylor.geojson.FeatureCollection

@JsonClass(generateAdapter = true)
class VerificationRequirement(
        @Json(name = "id") var id: String,
        @Json(name = "description") @Deprecated("Use [summary]") var description: String = "",
        @Json(name = "type") var type: String,
        @Json(name = "summary") var summary: String? = null,
        @Json(name = "locations") var locations: FeatureCollection? = null,
        @Json(name = "title") var title: String? = null,
        @Json(name = "_links") var links: VerificationRequirementLinks = VerificationRequirementLinks(),
        @Json(name = "_embedded") var embeds: VerificationRequirementEmbeds = VerificationRequirementEmbeds(),
        @Json(name = "href") var _href: String = "") : Parcelable {

  /**
   * Uses summary when it is set and otherwise falls back to the deprecated description, which
   * defaults to an empty string.
   */
  val summaryStr: String
    get() = summary ?: description

  /**
   * Reads _href when it is non-empty and otherwise links.self.href. The setter only replaces
   * links.self, so a non-empty _href still wins on the next read.
   */
  var href: String
    get() = if (_href.isNotEmpty()) _href else links.self.href
    set(value) { links.self = value.toLink() }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(description)
    out.writeString(type)
    out.writeString(summary)
    // A null locations value is allowed, and the value is written through Java serialization.
    out.writeSerializable(locations)
    out.writeString(title)
    links.writeToParcel(out, flags)
    embeds.writeToParcel(out, flags)
    out.writeString(_href)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VerificationRequirement> = object : Parcelable.Creator<VerificationRequirement> {
      override fun createFromParcel(parcel: Parcel): VerificationRequirement {
        // Reads the values in the order writeToParcel wrote them, so reordering either side shifts
        // every later field out of line.
        return VerificationRequirement(
                id = parcel.readString(),
                description = parcel.readString(),
                type = parcel.readString(),
                summary = parcel.readString(),
                locations = parcel.readSerializable() as FeatureCollection?,
                title = parcel.readString(),
                links = VerificationRequirementLinks.CREATOR.createFromParcel(parcel),
                embeds = VerificationRequirementEmbeds.CREATOR.createFromParcel(parcel),
                _href = parcel.readString())
      }

      override fun newArray(size: Int): Array<out VerificationRequirement?> {
        return arrayOfNulls(size)
      }
    }
  }
}
