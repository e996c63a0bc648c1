/*
 * Holds a payment intent's self link and lets it be parsed by a generated Moshi adapter and passed
 * through an Android Parcel.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaymentIntentLinks(
  @Json(name = "self")
  var self: Link = Link("")
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(self, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<PaymentIntentLinks> {
      override fun createFromParcel(parcel: Parcel): PaymentIntentLinks {
        // Reads the link with this class's loader; the !! throws if the parcel holds null where
        // writeToParcel stored self.
        return PaymentIntentLinks(
          self = parcel.readParcelable(PaymentIntentLinks::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int): Array<PaymentIntentLinks?> {
        return arrayOfNulls(size)
      }
    }
  }
}
