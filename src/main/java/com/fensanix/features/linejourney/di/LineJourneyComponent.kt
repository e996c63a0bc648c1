package com.fensanix.features.linejourney.di

import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity
import com.fensanix.features.linejourney.ui.fragment.LineJourneyMapFragment
import com.fensanix.framework.di.FeatureScope
import dagger.Subcomponent

/**
 * The line journey screen: one journey helper and one set of map providers per component.
 */
@FeatureScope
@Subcomponent(modules = [LineJourneyModule::class])
interface LineJourneyComponent {
    fun inject(activity: LineJourneyActivity)
    fun inject(fragment: LineJourneyMapFragment)
}
