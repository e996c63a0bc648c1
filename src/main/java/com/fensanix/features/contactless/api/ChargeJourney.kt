package com.fensanix.features.contactless.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

/**
 * One journey of a charge: tapped on at the start, tapped off at the end once complete. Amounts
 * are in the currency's minor unit. A journey with no charge yet is awaiting its tap off; an
 * incomplete one with a charge had the maximum fare applied.
 */
@JsonClass(generateAdapter = true)
class ChargeJourney(
    @Json(name = "charge_amount")
    var charge: Int? = null,
    @Json(name = "fare_amount")
    var fare: Int? = null,
    @Json(name = "total_adjustment_amount")
    var adjustedPrice: Int,
    @Json(name = "adjustment_product_applied")
    var adjustedProduct: String? = null,
    @Json(name = "description")
    var description: String? = null,
    @Json(name = "route")
    var route: String? = null,
    @Json(name = "start_location")
    var startLocation: String,
    @Json(name = "end_location")
    var endLocation: String? = null,
    @Json(name = "start_date_time")
    var startDateTime: DateTime,
    @Json(name = "end_date_time")
    var endDateTime: DateTime? = null,
    @Json(name = "is_complete")
    var complete: Boolean = false,
    @Json(name = "fare_type")
    var type: String? = null
)
