/*
 * Describes one embedded preference with a required id and type, plus a name and description that
 * default to empty strings when absent from the JSON.
 */
package com.fensanix.features.preferences.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class PreferenceEmbed(
    @Json(name = "id") var id: String,
    @Json(name = "type") var type: String,
    @Json(name = "name") var name: String = "",
    @Json(name = "description") var description: String = ""
): Parcelable
