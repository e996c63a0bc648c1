/*
 * Holds process-wide mutable settings and callbacks as static members for Java callers. setStripe
 * first initialises the Stripe payment configuration with the key, then stores that key in stripe.
 */
package com.fensanix.puffin.di

import android.content.Context
import android.location.Location

import com.stripe.android.PaymentConfiguration

object PuffinConstants {
    @JvmStatic
    var stripe: String = ""

    @JvmStatic
    var topupCategorySliceTicketLogoEnabled: Boolean = false

    @JvmStatic
    var googlePay: Boolean = true

    @JvmStatic
    var ticketViewed: (regionId: String) -> Unit = { }

    @JvmStatic
    var directUserToLocation: (tripId:String, location: Location) -> Unit = { _, _ -> }

    @JvmStatic
    fun setStripe(newToken: String, context: Context){
        PaymentConfiguration.init(context, newToken)
        stripe = newToken
    }
}
