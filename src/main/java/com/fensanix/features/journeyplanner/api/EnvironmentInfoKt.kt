/*
 * Holds the distance factor used by EnvironmentInfo.asText and a fixed array of comparisons, each
 * pairing a per-kilogram factor with a plural text and an image.
 */
@file:JvmName("EnvironmentInfoKt")

package com.fensanix.features.journeyplanner.api

import com.fensanix.moose.R

/**
 * asText multiplies kilometres by this to get co2Grams. Being internal, it is visible only within
 * this module.
 */
internal const val EMISSIONS_PER_KM = 166

/**
 * Each entry has its own factor, plural text and image.
 */
val ENVIRONMENT_INFOS = arrayOf(
    EnvironmentInfo(282f, R.plurals.journey_planner_co2_impact_lightbulb, R.drawable.co2_lightbulb),
    EnvironmentInfo(36.5f, R.plurals.journey_planner_co2_impact_fridge, R.drawable.co2_fridge),
    EnvironmentInfo(4237f, R.plurals.journey_planner_co2_impact_mobile, R.drawable.co2_phone_charge),
    EnvironmentInfo(104f, R.plurals.journey_planner_co2_impact_tv, R.drawable.co2_tv),
    EnvironmentInfo(424f, R.plurals.journey_planner_co2_impact_tea, R.drawable.co2_kettle_tea),
)
