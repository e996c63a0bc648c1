/*
 * Feature-scoped Dagger subcomponent built from LinesModule that injects LineActivity and
 * LinesListFragment, sharing FeatureScope bindings within one component instance.
 */
package com.fensanix.features.lines.di

import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.features.lines.ui.fragment.LinesListFragment
import com.fensanix.framework.di.FeatureScope
import dagger.Subcomponent

@Subcomponent(modules = [LinesModule::class])
@FeatureScope
interface LinesComponent {
    fun inject(activity: LineActivity)
    fun inject(fragment: LinesListFragment)
}
