package com.fensanix.features.livebuses.di

import com.fensanix.features.livebuses.ui.activity.LiveBusesActivity
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay
import com.fensanix.framework.di.FeatureScope
import dagger.Subcomponent

/**
 * The live buses screen's graph: its overlay and providers exist once per instance of this
 * component.
 */
@FeatureScope
@Subcomponent(modules = [LiveBusesModule::class])
interface LiveBusesComponent {
    fun inject(activity: LiveBusesActivity)
    fun inject(overlay: StopBusesMapOverlay)
}
