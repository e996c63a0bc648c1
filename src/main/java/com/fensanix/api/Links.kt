/*
 * HAL links object holding a self Link that has a default value. It is parceled as that one nested
 * Link.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Base class for HAL links.
 */
@JsonClass(generateAdapter = true)
open class Links(
  @Json(name = "self")
  open var self: Link = Link("")
):Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(self, flags)
  }

  /**
   * Naming the companion CREATOR exposes it as the static field that Parcel looks up. Because of
   * !!, createFromParcel throws if the parceled self is null.
   */
  companion object CREATOR : Parcelable.Creator<Links> {
    override fun createFromParcel(parcel: Parcel): Links {
      return Links(parcel.readParcelable<Link>(Links::class.java.classLoader)!!)
    }

    override fun newArray(size: Int): Array<Links?> {
      return arrayOfNulls(size)
    }
  }
}
