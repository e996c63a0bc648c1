/*
 * Holds thirteen feature flags read from JSON through a Moshi-generated adapter, and can turn them
 * into a map from name to value with Kotlin reflection.
 */
package com.fensanix.config.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.reflect.full.declaredMemberProperties

/**
 * None of the constructor flags has a default, so the generated adapter needs every one of them
 * present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ConfigFeatures(
    @Json(name = "exploreLiveBuses") var exploreLiveBuses: Boolean,
    @Json(name = "exploreBikeShare") var exploreBikeShare: Boolean,
    @Json(name = "googlePay") var googlePay: Boolean,
    @Json(name = "lineColours") var lineColours: Boolean,
    @Json(name = "operatorNames") var operatorNames: Boolean,
    @Json(name = "passengerDisruptions") var passengerDisruptions: Boolean,
    @Json(name = "timetableAllSwitch") var timetableAllSwitch: Boolean,
    @Json(name = "rewards") var rewards: Boolean,
    @Json(name = "decommissioned") var decommissioned: Boolean,
    @Json(name = "discountCodes") var discountCodes: Boolean,
    @Json(name = "ticketingLocationSort") var ticketingLocationSort: Boolean,
    @Json(name = "contactless") var contactless: Boolean,
    @Json(name = "subscriptions") var subscriptions: Boolean
) {
    // Maps each declared property name to its value, with null read as false.
    fun map(): HashMap<String, Boolean> {
        val map = hashMapOf<String, Boolean>()

        // The keys are Kotlin property names, which match the JSON names here.
        ConfigFeatures::class.declaredMemberProperties.forEach { property ->
            val value = property.get(this) ?: false
            // The cast works only while every declared property is a Boolean; adding any other
            // type throws here.
            map[property.name] = value as Boolean
        }

        // Each call builds a new map, and its iteration order is not fixed.
        return map
    }
}
