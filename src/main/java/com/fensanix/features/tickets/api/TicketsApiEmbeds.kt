/*
 * Carries the ticket and subscription lists embedded in an API response, mapping the JSON names
 * "ticket" and "subscription" onto them. Both lists are flattened into a Parcel as a count
 * followed by their items.
 */
package com.fensanix.features.tickets.api

import android.os.Parcel
import android.os.Parcelable

import com.fensanix.api.Embeds
import com.fensanix.features.subscriptions.api.Subscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

@JsonClass(generateAdapter = true)
class TicketsApiEmbeds(
        @Json(name = "ticket")
        var userTickets: ArrayList<UserTicket> = arrayListOf(),
        @Json(name = "subscription")
        var subscriptions: ArrayList<Subscription> = arrayListOf()
) : Embeds() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userTickets.size)
        // writeParcelable records each ticket's class alongside it, so readParcelable can rebuild
        // whichever UserTicket subclass was written. Subscriptions are written without their
        // class, so every one must be readable by Subscription.CREATOR.
        userTickets.forEach { parcel.writeParcelable(it, flags) }

        parcel.writeInt(subscriptions.size)
        subscriptions.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<TicketsApiEmbeds> {
        override fun createFromParcel(parcel: Parcel): TicketsApiEmbeds {
            return TicketsApiEmbeds(
                    ArrayList<UserTicket>().apply {
                        // The lists are read back in write order, and the class loader is needed
                        // to resolve the recorded ticket classes.
                        val size = parcel.readInt()
                        repeat(size) { add(parcel.readParcelable(
                                TicketsApiEmbeds::class.java.classLoader
                        )) }
                    },
                    ArrayList<Subscription>().apply {
                        val size = parcel.readInt()
                        repeat(size) { add(Subscription.CREATOR.createFromParcel(parcel)) }
                    }
            )
        }

        override fun newArray(size: Int): Array<TicketsApiEmbeds?> {
            return arrayOfNulls(size)
        }
    }
}
