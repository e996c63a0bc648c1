/*
 * Holds the embedded "preference" list of a JSON response, which is an empty list when the field
 * is absent.
 */
package com.fensanix.features.preferences.api

import com.fensanix.api.Embeds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class PreferenceApiEmbeds(@Json(name = "preference") var preference: List<PreferenceEmbed> = ArrayList()) : Embeds()
