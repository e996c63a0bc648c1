/*
 * Holds a line's brand name, display flags and links, and reads the display flags to decide
 * whether the operator name is shown.
 */
package com.fensanix.features.lines.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class LineBrand(
        @Json(name = "name") var name: String,
        @Json(name = "display") var display: String?,
        @Json(name = "_links") var links: LineBrandLinks = LineBrandLinks()
) : Parcelable {
    /**
     * Splits display on commas and trims each part; for example, "logo, no-operator-name" returns
     * false, and a null display returns true.
     */
    fun showOperatorName(): Boolean {
        display?.let {
            return !(
                it.split(Regex(","))
                    .any {it ->
                        it.trim() == "no-operator-name"
                    })
        } ?: return true
    }
}
