/*
 * Declares the injection entry points for the what's-on screens: each inject method takes an
 * activity or fragment that already exists and fills its injected fields from the graph this
 * subcomponent belongs to.
 */
package com.fensanix.features.attractions.di

import com.fensanix.features.attractions.ui.activity.AttractionAccessibilityListActivity
import com.fensanix.features.attractions.ui.activity.TranslationViewActivity
import com.fensanix.features.attractions.ui.activity.WhatsOnActivity
import com.fensanix.features.attractions.ui.fragment.AttractionsListFragment
import com.fensanix.features.attractions.ui.fragment.EventsListFragment
import dagger.Subcomponent

/**
 * Dagger subcomponent of the events component. Its screens get the events component's helpers.
 */
@Subcomponent
interface AttractionsComponent {

    fun inject(activity: AttractionAccessibilityListActivity)

    /**
     * TranslationViewActivity receives its attractionsHelper field through this call.
     */
    fun inject(activity: TranslationViewActivity)

    fun inject(activity: WhatsOnActivity)

    fun inject(fragment: EventsListFragment)

    fun inject(fragment: AttractionsListFragment)
}
