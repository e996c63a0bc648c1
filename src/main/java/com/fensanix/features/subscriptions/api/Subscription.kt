/*
 * Holds one subscription record parsed from JSON by Moshi's generated adapter and lets it travel
 * through Android Parcels. writeToParcel and the CREATOR handle fields in exactly the same order,
 * with the embedded plan and self link appended inline after the plain fields, so any field added
 * or reordered must change both sides together.
 */
package com.fensanix.features.subscriptions.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class Subscription(@Json(name = "id") var id: String,
                   @Json(name = "status") var status: SubscriptionStatus,
                   @Json(name = "created") var created: DateTime,
                   @Json(name = "period_start") var start: DateTime,
                   @Json(name = "period_end") var end: DateTime,
                   @Json(name = "reference") var reference: String,
                   @Json(name = "gateway") var gateway: String,
                   @Json(name = "_embedded") var embeds: SubscriptionEmbeds,
                   @Json(name = "_links") var links: SubscriptionLinks): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Stored by constant name and rebuilt with valueOf, which throws if that constant is
        // renamed or removed between write and read.
        dest.writeString(status.name)
        // Joda DateTime is Serializable, so each timestamp goes through Java serialization here.
        dest.writeSerializable(created)
        dest.writeSerializable(start)
        dest.writeSerializable(end)
        dest.writeString(reference)
        dest.writeString(gateway)
        // Nested objects write no length or marker, so their readers must consume exactly the
        // bytes written here.
        embeds.writeToParcel(dest, flags)
        links.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> =
            object : Parcelable.Creator<Subscription> {
                override fun createFromParcel(source: Parcel) = Subscription(
                    source.readString()!!,
                    SubscriptionStatus.valueOf(source.readString()!!),
                    source.readSerializable() as DateTime,
                    source.readSerializable() as DateTime,
                    source.readSerializable() as DateTime,
                    source.readString()!!,
                    source.readString()!!,
                    SubscriptionEmbeds.CREATOR.createFromParcel(source),
                    SubscriptionLinks.CREATOR.createFromParcel(source))

                override fun newArray(size: Int): Array<Subscription?> = arrayOfNulls(size)
            }
    }
}
