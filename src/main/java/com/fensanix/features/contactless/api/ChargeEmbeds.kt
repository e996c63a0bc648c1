/*
 * Holds a charge's embedded journey and retail lists; both default to empty lists when omitted.
 */
package com.fensanix.features.contactless.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChargeEmbeds(
    @Json(name = "journeys")
    var journeys: List<ChargeJourney> = ArrayList(),
    @Json(name = "retail")
    var retail: List<ChargeRetail> = ArrayList()
)
