/*
 * Models one direction of a line, read from JSON through the generated Moshi adapter and passed
 * between Android components as a Parcelable. The href property resolves from _href or from
 * links.self. createFromParcel reads the fields in exactly the order writeToParcel writes them.
 */
package com.fensanix.features.lines

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.framework.util.toLink
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DirectionObject(
  @Json(name = "name")
  var name: String = "",

  @Json(name = "origin")
  var origin: String? = null,

  @Json(name = "destination")
  var destination: String? = null,

  @Json(name = "vias")
  var vias: ArrayList<String> = ArrayList(),

  @Json(name = "_links")
  var links: DirectionObjectLinks = DirectionObjectLinks(),

  @Json(name = "href")
  var _href: String = ""

) : Parcelable {

  var href : String
  get() {
    // A non-empty _href wins; with _href empty, the self link's href is returned instead.
    return if (_href.isNotEmpty()) _href else links.self.href
  }
  set(value) {
    // The setter writes only to links.self and leaves _href untouched, so a non-empty _href still
    // shadows the new value on the next read.
    links.self = value.toLink()
  }

  companion object CREATOR : Parcelable.Creator<DirectionObject> {
    override fun createFromParcel(parcel: Parcel): DirectionObject {
      // name, vias and href are asserted non-null, so a parcel that was not written by
      // writeToParcel can throw here.
      return DirectionObject(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()!!,
        DirectionObjectLinks.createFromParcel(parcel),
        parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<DirectionObject?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with (parcel) {
      writeString(name)
      writeString(origin)
      writeString(destination)
      writeStringList(vias)
      links.writeToParcel(this, flags)
      writeString(_href)
    }
  }
}
