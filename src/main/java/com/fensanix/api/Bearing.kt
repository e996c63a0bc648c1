/*
 * Maps compass degrees and short codes to eight compass points plus a NotSet fallback, and each
 * point carries a string resource for display.
 */
package com.fensanix.api

import com.fensanix.moose.R
import com.squareup.moshi.Json

enum class Bearing(val degree: Float, val bearing: String, val stringRes: Int) {
    @Json(name = "N")
    N(0.0f, "N", R.string.bearing_north),

    @Json(name = "NE")
    NE(45.0f, "NE", R.string.bearing_north_east),

    @Json(name = "E")
    E(90.0f, "E", R.string.bearing_east),

    @Json(name = "SE")
    SE(135.0f, "SE", R.string.bearing_south_east),

    @Json(name = "S")
    S(180.0f, "S", R.string.bearing_south),

    @Json(name = "SW")
    SW(225.0f, "SW", R.string.bearing_south_west),

    @Json(name = "W")
    W(270.0f, "W", R.string.bearing_west),

    @Json(name = "NW")
    NW(315.0f, "NW", R.string.bearing_north_west),

    NotSet(-1.0f, "Not-Set", R.string.bearing_not_set);

    companion object {
        @JvmStatic
        fun getBearing(degree: Float) = when {
            // Each point covers a 45 degree sector centred on its own value, so 100.0 stops at E.
            // Negative values still land on N, 337.5 to 360 wrap back to N, and anything above 360
            // or NaN gives NotSet.
            degree < 22.5 -> N
            degree < 67.5 -> NE
            degree < 112.5 -> E
            degree < 157.5 -> SE
            degree < 202.5 -> S
            degree < 247.5 -> SW
            degree < 292.5 -> W
            degree < 337.5 -> NW
            degree <= 360 -> N
            else -> NotSet
        }

        /**
         * The match is exact and case-sensitive against the code, and an unknown code gives
         * NotSet.
         */
        @JvmStatic
        fun getBearing(bearing: String) =
            values().firstOrNull { it.bearing == bearing } ?: NotSet
    }
}
