/*
 * Holds a direction's self Link, which defaults to Link(""). It is built from JSON by the
 * generated Moshi adapter and carried as a Parcelable. The parcel stores the link as a nested
 * Parcelable, so writeToParcel and createFromParcel must stay symmetric.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DirectionObjectLinks(

  @Json(name = "self")
  var self: Link = Link("")

) : Parcelable {

  companion object CREATOR : Parcelable.Creator<DirectionObjectLinks> {
    override fun createFromParcel(parcel: Parcel): DirectionObjectLinks {
      // Uses this class's loader to unparcel the Link, and asserts that one was present.
      return DirectionObjectLinks(
        parcel.readParcelable(DirectionObjectLinks::class.java.classLoader)!!
      )
    }

    override fun newArray(size: Int): Array<DirectionObjectLinks?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with (parcel) {
      writeParcelable(self, flags)
    }
  }
}
