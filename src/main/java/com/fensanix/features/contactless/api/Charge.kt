/*
 * A charge mapped from JSON by Moshi: currency, status, creation DateTime, integer total charge,
 * and an _embedded block of journeys and retail that has a default.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
class Charge(
    @Json(name = "currency")
    var currency: String,
    @Json(name = "status")
    var status: String,
    @Json(name = "created_date_time")
    var created: DateTime,
    @Json(name = "total_charge")
    var totalCharge: Int,
    @Json(name = "_embedded")
    var embeds: ChargeEmbeds = ChargeEmbeds()
)
