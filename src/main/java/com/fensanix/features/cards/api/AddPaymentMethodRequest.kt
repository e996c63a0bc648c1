/*
 * Request body carrying one payment token ID, serialized to JSON under "tokenId" with Moshi and
 * parcelable for passing through intents or bundles.
 */
package com.fensanix.features.cards.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddPaymentMethodRequest(
  @Json(name = "tokenId")
  var tokenId: String = ""
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(tokenId)
  }

  override fun describeContents(): Int = 0

  @Suppress("unused")
  companion object CREATOR : Parcelable.Creator<AddPaymentMethodRequest> {
    override fun createFromParcel(parcel: Parcel): AddPaymentMethodRequest {
      return AddPaymentMethodRequest(
        tokenId = parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<AddPaymentMethodRequest?> = arrayOfNulls(size)
  }
}
