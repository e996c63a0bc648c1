/*
 * Turns a journey's total distance into a localized sentence that gives its CO2 in grams and
 * compares it with a count of some everyday item, with that count shown in bold.
 */
package com.fensanix.features.journeyplanner.api

import android.content.Context
import android.text.Spannable
import android.text.SpannableString

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes

import com.fensanix.locales.plu
import com.fensanix.locales.str
import com.fensanix.moose.R

import java.util.Locale

import lt.neworld.spanner.Spanner
import lt.neworld.spanner.Spans

data class EnvironmentInfo(val co2perKg: Float, @PluralsRes val text: Int, @DrawableRes val image: Int) {

    fun asText(context: Context, totalDistanceMeters: Int): Spannable {
        val co2Grams = totalDistanceMeters / 1000f * EMISSIONS_PER_KM
        // Example with co2perKg 282 and 10000 m: co2Grams is 10 × 166 = 1660, and the count is
        // (1.66 × 282).toInt() = 468. toInt truncates, so any product under one becomes 0 and is
        // then raised to 1.
        var numericValue = (co2Grams / 1000 * co2perKg).toInt()
        if (numericValue == 0) {
            // always show at least one
            numericValue = 1
        }

        val grams = String.format(Locale.US, "%.0f", co2Grams)
        val numeric = numericValue.toString()

        // The same numericValue picks the plural form and fills its text, so the plural agrees
        // with the number that is shown.
        val stringTemplate = str(R.string.journey_planner_co2_impact, grams, plu(text, numericValue, numeric))

        return SpannableString.valueOf(Spanner(stringTemplate).span(numeric, Spans.bold()))
    }
}
