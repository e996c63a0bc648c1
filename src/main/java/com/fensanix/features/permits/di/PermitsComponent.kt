package com.fensanix.features.permits.di

import com.fensanix.features.permits.ui.activity.PermitsActivity
import dagger.Subcomponent

/**
 * The permits screen; its view model factory wraps the puffin component's user and tickets
 * repositories.
 */
@Subcomponent
interface PermitsComponent {
    fun inject(activity: PermitsActivity)
}
