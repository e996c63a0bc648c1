package com.fensanix.features.journeyplanner.ui.fragment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the search screen offers when the planner opens it to pick a point: the lines tab (a line
 * is no place to plan to) and the "my location" row.
 */
@Parcelize
class JourneyPlannerProperties(
    val showLines: Boolean,
    val showMyLocation: Boolean
) : Parcelable
