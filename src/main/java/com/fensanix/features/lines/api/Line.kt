/*
 * Models a transit line that is parsed from JSON and passed between Android components as a
 * Parcelable, and derives display values from its raw fields. The colour methods use the line's
 * own hex colours only when MooseConstants.lineColours is on and otherwise fall back to theme
 * attributes.
 */
package com.fensanix.features.lines.api

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Parcelable
import androidx.core.graphics.ColorUtils
import com.fensanix.api.model.Colours
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveInt
import com.fensanix.framework.util.toLink
import com.fensanix.moose.R
import com.fensanix.moose.di.MooseConstants
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
open class Line(
        @Json(name = "id") var id: String = "",
        @Json(name = "name") var name: String = "",
        @Json(name = "title") var _title: String? = null,
        @Json(name = "description") var description: String = "",
        @Json(name = "detail") var detail: String? = null,
        @Json(name = "colors") var colors: Colours = Colours(),
        @Json(name = "_embedded") var embeds: LineEmbeds = LineEmbeds(),
        @Json(name = "_links") var links: LineLinks = LineLinks(),
        @Json(name = "href") var _href: String = "",
        @Json(name = "operator") var _operator: String? = null
) : Parcelable {

    /**
     * This value is computed once at construction from _title, or else from name, and is not
     * parcelled, so later changes to _title or name do not update it.
     */
    @IgnoredOnParcel
    val title = _title ?: name

    // Reroute default href
    var href: String
        get() = if (_href.isNotEmpty()) _href else links.self.href
        set(value) {
            // The getter prefers a non-empty _href, so a value stored here is only read back while
            // _href is empty.
            links.self = value.toLink()
        }

    val timetableLink: TimetableLink?
        get() = links.timetable

    val vehiclesLink: String?
        get() = links.vehicles?.href

    val shapesLink: String?
        get() = links.shapes?.href

    /**
     * This joins with the default ", " separator, so a line titled "X1" that is linked to "X2"
     * gives "X1, X2".
     */
    val lineNameWithLinkedLines: String
        get() = arrayListOf(title, *links.lines.map { it.title }.toTypedArray()).joinToString()

    val operator: String?
        get() {
            // This falls back to the embedded operator code and then to an empty string, so
            // callers get "" rather than null.
            return _operator ?: embeds.operator?.code ?: ""
        }

    val operatorName: String?
        get() {
            // Without a brand the operator name is shown; the result is null when the brand hides
            // it or when the name is null or empty.
            val show = embeds.brand?.showOperatorName() ?: true
            val operatorName = embeds.operator?.name

            return if (show && !operatorName.isNullOrEmpty()) operatorName else null
        }

    val logoHref: String?
        get() = embeds.brand?.links?.logo?.href

    val brand: LineBrand?
        get() = embeds.brand

    val linkedLines: ArrayList<Line>
        get() = links.lines

    fun getPolyLineBackgroundColour(context: Context): Int {
        val lineBackgroundColour = getLineBackgroundColour(context)
        // The theme accent is returned unchanged; only colours specific to the line are lightened
        // or faded.
        if (lineBackgroundColour == R.attr.accent_primary.resolveColor(context)) {
            return lineBackgroundColour
        }

        val luminance = ColorUtils.calculateLuminance(lineBackgroundColour)
        val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // blendARGB also mixes alpha. In night mode a colour with luminance at or below 0.6 moves
        // 35% toward white with zero alpha. Otherwise every channel, alpha included, is scaled by
        // 0.8, so an opaque alpha of 255 becomes 204.
        return if (nightMode == Configuration.UI_MODE_NIGHT_YES && luminance <= 0.6) {
            // White with zero alpha
            ColorUtils.blendARGB(lineBackgroundColour, 0xFFFFFF, 0.35f)
        } else {
            ColorUtils.blendARGB(lineBackgroundColour, Color.TRANSPARENT, 0.2f)
        }
    }

    fun getLineBackgroundColour(context: Context): Int {
        return if (MooseConstants.lineColours && !colors.background.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            Color.parseColor(colors.background)
        } else {
            R.attr.accent_primary.resolveColor(context)
        }
    }

    fun getLineForegroundColour(context: Context): Int {
        // The line's own foreground is used only when its own background is too, so line text is
        // never paired with the theme accent.
        return if (MooseConstants.lineColours && !colors.background.isNullOrEmpty() && !colors.foreground.isNullOrEmpty()) {
            Color.parseColor(colors.foreground)
        } else {
            R.attr.text_accent_primary.resolveInt(context)
        }
    }

    fun getLineSecondaryBackgroundColour(context: Context): Int {
        return if (MooseConstants.lineColours && !colors.secondaryBackground.isNullOrEmpty()) {
            Color.parseColor(colors.secondaryBackground)
        } else {
            R.attr.accent_primary.resolveColor(context)
        }
    }

    fun getLineSecondaryForegroundColour(context: Context): Int {
        return if (MooseConstants.lineColours && !colors.secondaryBackground.isNullOrEmpty() && !colors.secondaryForeground.isNullOrEmpty()) {
            Color.parseColor(colors.secondaryForeground)
        } else {
            R.attr.text_accent_primary.resolveInt(context)
        }
    }
}
