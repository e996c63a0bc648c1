/*
 * Declares a Dagger subcomponent that fills in the injected members of the search activity, both
 * fragments and the lines adapter from SearchModule, sharing FeatureScope bindings within one
 * component instance.
 */
package com.fensanix.features.search.di

import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.features.search.ui.adapter.LinesAdapter
import com.fensanix.features.search.ui.fragment.LinesFragment
import com.fensanix.features.search.ui.fragment.SearchFragment
import com.fensanix.framework.di.FeatureScope
import dagger.Subcomponent

@Subcomponent(modules = [SearchModule::class])
@FeatureScope
interface SearchComponent {
    /**
     * Dagger chooses the overload by the declared parameter type, so a subclass of a target needs
     * its own inject method.
     */
    fun inject(activity: SearchActivity)
    fun inject(fragment: SearchFragment)
    fun inject(fragment: LinesFragment)
    fun inject(adapter: LinesAdapter)
}
