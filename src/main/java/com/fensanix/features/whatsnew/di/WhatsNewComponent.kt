/*
 * Dagger subcomponent in feature scope that fills the injected fields of a ReleasesActivity using
 * WhatsNewModule bindings.
 */
package com.fensanix.features.whatsnew.di

import com.fensanix.features.whatsnew.ui.activity.ReleasesActivity
import com.fensanix.framework.di.FeatureScope

import dagger.Subcomponent

@FeatureScope
@Subcomponent(
    modules = [WhatsNewModule::class]
)
interface WhatsNewComponent {
    fun inject(activity: ReleasesActivity)
}
