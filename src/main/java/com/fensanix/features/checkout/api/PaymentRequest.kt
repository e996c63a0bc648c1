/*
 * Holds the fields of a payment request and converts them to JSON through the Moshi adapter its
 * annotation asks for, and to an Android Parcel. writeToParcel and CREATOR must handle the fields
 * in exactly the same order. The nullable recipient is written as a 0/1 presence flag followed by
 * its own fields.
 */
package com.fensanix.features.checkout.api

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.fensanix.features.cards.api.PaymentMethodCard
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class PaymentRequest(
  @Json(name = "password")
  public var password: String? = null,
  @Json(name = "paymentMethod")
  public var paymentMethod: PaymentMethodCard,
  @Json(name = "topupId")
  public var topupId: String,
  @Json(name = "price")
  public var price: Int = 0,
  @Json(name = "nonce")
  public var nonce: String,
  @Json(name = "recipient")
  public var recipient: Recipient? = null,
  @Json(name = "discountCode")
  public var discountCode: String? = null
) : Parcelable {
  public override fun describeContents(): Int = 0

  public override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeString(password)
    writeParcelable(paymentMethod, flags)
    writeString(topupId)
    writeInt(price)
    writeString(nonce)
    // The flag lets createFromParcel know whether Recipient fields follow.
    if (recipient == null) {
      writeInt(0)
    } else {
      writeInt(1)
      // Recipient's fields are written inline, not through writeParcelable, so the reader must
      // call Recipient.CREATOR directly instead of readParcelable.
      recipient!!.writeToParcel(out, flags)
    }
    writeString(discountCode)
  }

  public companion object {
    @JvmField
    public val CREATOR: Creator<PaymentRequest> = object : Creator<PaymentRequest> {
      public override fun createFromParcel(source: Parcel): PaymentRequest = with(source) {
        // Reads mirror the write order exactly; the !! calls throw if paymentMethod, topupId or
        // nonce come back null.
        PaymentRequest(
            password= readString(),
            paymentMethod = readParcelable(PaymentRequest::class.java.classLoader)!!,
            topupId = readString()!!,
            price = readInt(),
            nonce = readString()!!,
            recipient = if (readInt() == 0) null else Recipient.CREATOR.createFromParcel(this),
            discountCode = readString()
        )
      }

      public override fun newArray(size: Int): Array<PaymentRequest?> = arrayOfNulls(size)
    }
  }
}
