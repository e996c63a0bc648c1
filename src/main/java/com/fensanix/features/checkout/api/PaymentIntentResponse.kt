/*
 * Wraps a payment intent's embedded data and links for Moshi parsing and for passing through an
 * Android Parcel. Each part defaults to its no-argument instance.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentIntentResponse(
  @Json(name = "_embedded")
  var embeds: PaymentIntentEmbeds = PaymentIntentEmbeds(),

  @Json(name = "_links")
  var links: PaymentIntentLinks = PaymentIntentLinks()
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Each part is written inline rather than as a nested Parcelable, so createFromParcel must
    // read embeds and then links in this same order.
    embeds.writeToParcel(parcel, flags)
    links.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }
  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<PaymentIntentResponse> {
      override fun createFromParcel(parcel: Parcel): PaymentIntentResponse {
        return PaymentIntentResponse(
            embeds = PaymentIntentEmbeds.CREATOR.createFromParcel(parcel),
            links = PaymentIntentLinks.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<PaymentIntentResponse?> {
        return arrayOfNulls(size)
      }
    }
  }
}
