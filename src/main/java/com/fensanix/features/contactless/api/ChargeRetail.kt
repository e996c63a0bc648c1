package com.fensanix.features.contactless.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

/**
 * A purchase paid with the card rather than a journey, such as a ticket bought on board.
 */
@JsonClass(generateAdapter = true)
class ChargeRetail(
    @Json(name = "charge_amount")
    var charge: Int,
    @Json(name = "description")
    var description: String,
    @Json(name = "route")
    var route: String? = null,
    @Json(name = "purchase_location")
    var purchaseLocation: String?,
    @Json(name = "purchase_date_time")
    var purchaseDateTime: DateTime,
    @Json(name = "quantity")
    var quantity: Int
)
