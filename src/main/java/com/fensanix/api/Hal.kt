/*
 * Generic HAL entity holding optional _embedded and _links parts. They map to JSON by those names
 * and are parceled as two nested Parcelables.
 */
package com.fensanix.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Base class for HAL entity.
 */
@JsonClass(generateAdapter = true)
open class Hal<E : Embeds?, L: Links?>(
  @Json(name = "_embedded")
  open var embeds: E? = null,

  @Json(name = "_links")
  open var links: L? = null
): Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes embeds before links, and CREATOR reads them back in that same order. Changing one
   * without the other misreads the parcel.
   */
  open override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(embeds, flags)
    parcel.writeParcelable(links, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Hal<*, *>> = object : Parcelable.Creator<Hal<*, *>> {
      // Always rebuilds a Hal<Embeds, Links>, whatever subclass was written, and loads the nested
      // values with Hal's class loader.
      override fun createFromParcel(parcel: Parcel): Hal<Embeds, Links> {
        return Hal<Embeds, Links>(
          parcel.readParcelable(Hal::class.java.classLoader),
          parcel.readParcelable(Hal::class.java.classLoader)
        )
      }

      override fun newArray(size: Int): Array<Hal<*, *>?> {
        return arrayOfNulls(size)
      }
    }

  }
}
