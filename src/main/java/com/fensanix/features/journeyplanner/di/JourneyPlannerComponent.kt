/*
 * Declares the Dagger subcomponent, scoped with FeatureScope and built from JourneyPlannerModule,
 * that fills the Inject fields of the journey planner's two activities and five fragments. Each
 * screen calls the inject overload for its own type. FeatureScope bindings such as
 * JourneyRepository then hold one instance per component instance.
 */
package com.fensanix.features.journeyplanner.di

import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity
import com.fensanix.features.journeyplanner.ui.activity.LocationSearchActivity
import com.fensanix.features.journeyplanner.ui.fragment.SearchFragment
import com.fensanix.features.journeyplanner.ui.fragment.SearchResultsFragment
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanFragment
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanListFragment
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanMapFragment
import com.fensanix.framework.di.FeatureScope
import dagger.Subcomponent

@FeatureScope
@Subcomponent(modules = [JourneyPlannerModule::class])
interface JourneyPlannerComponent {
    /**
     * Dagger chooses these overloads by parameter type, so a new screen needs its own method here
     * before its Inject fields get filled.
     */
    fun inject(activity: JourneyPlannerActivity)
    fun inject(activity: LocationSearchActivity)
    fun inject(fragment: SearchFragment)
    fun inject(fragment: SearchResultsFragment)
    fun inject(fragment: ViewPlanFragment)
    fun inject(fragment: ViewPlanListFragment)
    fun inject(fragment: ViewPlanMapFragment)
}
