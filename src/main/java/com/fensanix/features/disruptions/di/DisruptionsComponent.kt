package com.fensanix.features.disruptions.di

import com.fensanix.features.disruptions.ui.fragment.DisruptionDetailFragment
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment
import dagger.Subcomponent

/**
 * The disruption screens; both view-model factories wrap the moose component's shared
 * DisruptionsRepository.
 */
@Subcomponent
interface DisruptionsComponent {
    fun inject(fragment: DisruptionDetailFragment)
    fun inject(fragment: DisruptionsListFragment)
}
