/*
 * Holds an email and a name, both nullable and defaulting to an empty string, and converts them to
 * JSON through Moshi and to an Android Parcel. writeToParcel writes email then name, and CREATOR
 * reads them back in that same order.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class Recipient(
  @Json(name = "email")
  public val email: String? = "",
  @Json(name = "name")
  public val name: String? = ""
) : Parcelable {
  public override fun describeContents(): Int = 0

  /**
   * No presence flag is written here; a caller that embeds a nullable Recipient writes its own
   * flag first.
   */
  public override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeString(email)
    writeString(name)
  }

  public companion object {
    @JvmField
    public val CREATOR: Creator<Recipient> = object : Creator<Recipient> {
      public override fun createFromParcel(source: Parcel): Recipient = with(source) {
        // A null written to the parcel reads back as null, not as the "" default.
        Recipient(
            email = readString(),
            name = readString()
        )
      }

      public override fun newArray(size: Int): Array<Recipient?> = arrayOfNulls(size)
    }
  }
}
