/*
 * Injects the search fragment's dependencies through the journey planner component reached from
 * the given context.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.content.Context
import com.fensanix.moose.di.mooseComponent

private class JourneyPlannerInjector(private val fragment: SearchFragment) : Function1<Context, Unit> {
    override fun invoke(it: Context) = it.mooseComponent().journeyPlannerComponent().inject(fragment)
}
