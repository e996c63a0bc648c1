package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AttractionType(
  @Json(name = "value")  var value: String,
  @Json(name = "field_attraction_category_icon")  var icon: String) : Parcelable {

  /**
   * Describe the kinds of special objects contained in this Parcelable's
   * marshaled representation.
   *
   * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
   */
  override fun describeContents(): Int = 0

  /**
   * Flatten this object in to a Parcel.
   *
   * @param out The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   *     May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    // Write order must match the read order in CREATOR.createFromParcel.
    out.writeString(value)
    out.writeString(icon)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<AttractionType>
      = object : Parcelable.Creator<AttractionType> {

      override fun createFromParcel(parcel: Parcel): AttractionType {
        // Both strings are always written non-null by writeToParcel, so the !! only fails on a
        // parcel not produced by it.
        return AttractionType(parcel.readString()!!, parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<AttractionType?> {
        return arrayOfNulls(size)
      }
    }
  }
}
