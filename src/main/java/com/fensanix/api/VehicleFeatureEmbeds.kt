/*
 * Holds an optional Line mapped to the JSON name transmodel:line, and is Parcelable through the
 * parcelize plugin.
 */
package com.fensanix.api

import android.os.Parcelable
import com.fensanix.features.lines.api.Line
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class VehicleFeatureEmbeds(
    @field:Json(name = "transmodel:line")
    var line: Line? = null
) : Parcelable
