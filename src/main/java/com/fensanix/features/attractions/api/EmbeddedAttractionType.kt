package com.fensanix.features.attractions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

/**
 * Defaults let the generated adapter build an instance when either JSON field is missing.
 */
@JsonClass(generateAdapter = true)
class EmbeddedAttractionType(
  @Json(name = "value") var value: String = "",
  @Json(name = "field_attraction_category_icon") var icon: ArrayList<InflatedAttractionIcon> = ArrayList()
) : Parcelable {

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
    out.writeString(value)
    // The count goes before the items so the reader knows how many icons follow. For example, two
    // icons write 2 followed by two icon payloads.
    out.writeInt(icon.count())
    icon.forEach { it.writeToParcel(out, flags) }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<EmbeddedAttractionType>
        = object : Parcelable.Creator<EmbeddedAttractionType> {

      override fun createFromParcel(parcel: Parcel): EmbeddedAttractionType {

        val value = parcel.readString()!!
        val iconSize = parcel.readInt()
        // The list is presized to the count read back from the parcel.
        val icon = ArrayList<InflatedAttractionIcon>(iconSize)
        for (index in 0 until iconSize) {
          // Each icon is read in place by its own CREATOR, in the same order writeToParcel wrote
          // it.
          icon.add(InflatedAttractionIcon.CREATOR.createFromParcel(parcel))
        }

        return EmbeddedAttractionType(value, icon)
      }

      override fun newArray(size: Int): Array<EmbeddedAttractionType?> {
        return arrayOfNulls(size)
      }
    }
  }
}
