/*
 * Holds the voucher and subscription lists embedded in an API response, read from JSON and passed
 * as a Parcelable. Each list is parcelled as a count followed by that many item records, vouchers
 * first. The companion helpers rebuild the lists in that same order for the private constructor.
 */
package com.fensanix.features.vouchers.api

import android.os.Parcel
import android.os.Parcelable
import com.fensanix.api.Embeds
import com.fensanix.features.subscriptions.api.Subscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoucherApiEmbeds(
    @Json(name = "voucher")
    val voucher: ArrayList<Voucher> = ArrayList(),

    @Json(name = "subscription")
    var subscriptions: ArrayList<Subscription> = ArrayList()
) : Embeds()
{
    private constructor(parcel: Parcel) : this(
        buildVoucherList(parcel),
        buildSubsList(parcel)
    ){
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: two vouchers and no subscriptions write 2, then two voucher records, then 0.
        parcel.writeInt(voucher.size)
        voucher.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(subscriptions.size)
        subscriptions.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<VoucherApiEmbeds> {
        override fun createFromParcel(parcel: Parcel): VoucherApiEmbeds {
            return VoucherApiEmbeds(parcel)
        }

        override fun newArray(size: Int): Array<VoucherApiEmbeds?> {
            return arrayOfNulls(size)
        }
        private fun buildVoucherList(parcel: Parcel): ArrayList<Voucher> {
            val voucherList = ArrayList<Voucher>()
            var numberOfVouchers = parcel.readInt()
            // A zero or negative count leaves the list empty. Each pass reads exactly one record,
            // so the count must match what was written.
            while (numberOfVouchers > 0) {
                voucherList.add(Voucher.createFromParcel(parcel))
                numberOfVouchers--
            }
            return voucherList
        }

        private fun buildSubsList(parcel: Parcel): ArrayList<Subscription> {
            val subsList = ArrayList<Subscription>()
            var numberOfSubs = parcel.readInt()
            while (numberOfSubs > 0) {
                subsList.add(Subscription.CREATOR.createFromParcel(parcel))
                numberOfSubs--
            }
            return subsList
        }
    }
}
