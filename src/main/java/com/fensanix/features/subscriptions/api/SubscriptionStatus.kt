package com.fensanix.features.subscriptions.api

import com.squareup.moshi.Json

/**
 * A subscription's state as the payment gateway reports it.
 */
enum class SubscriptionStatus {
    @Json(name = "active") Active,
    @Json(name = "past_due") PaymentPastDue,
    @Json(name = "canceled") Cancelled
}
