/*
 * Carries a preference response made of named boolean properties and optional embeds, and it is
 * given no generated Moshi adapter.
 */
package com.fensanix.features.preferences.api

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = false)
@Parcelize
class PreferenceApiResponse(
    val properties: Map<String, Boolean> = emptyMap(),
    var embeds: PreferenceApiEmbeds? = PreferenceApiEmbeds()
): Parcelable
