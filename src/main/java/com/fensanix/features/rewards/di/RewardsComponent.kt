package com.fensanix.features.rewards.di

import com.fensanix.features.rewards.ui.activity.RewardsActivity
import dagger.Subcomponent

/**
 * Dagger subcomponent of the events component for the rewards screen.
 */
@Subcomponent
interface RewardsComponent {

    fun inject(activity: RewardsActivity)
}
