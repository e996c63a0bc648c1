package com.fensanix.features.subscriptions.di

import com.fensanix.features.subscriptions.ui.activity.SubscriptionsActivity
import com.fensanix.features.subscriptions.ui.fragment.ManageFragment
import dagger.Subcomponent

/**
 * The subscriptions screen and its fragment; the view model factory wraps the puffin component's
 * user and subscriptions repositories.
 */
@Subcomponent
interface SubscriptionsComponent {
    fun inject(activity: SubscriptionsActivity)
    fun inject(fragment: ManageFragment)
}
