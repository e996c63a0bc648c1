package com.fensanix.features.about.di

import com.fensanix.features.about.ui.activity.AboutActivity
import com.fensanix.framework.di.FeatureScope

import dagger.Subcomponent

/**
 * Subcomponent of the app component that injects the About screen.
 */
@FeatureScope
@Subcomponent
interface AboutComponent {
    fun inject(activity: AboutActivity)
}
