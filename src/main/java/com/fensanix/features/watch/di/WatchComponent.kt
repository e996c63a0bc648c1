package com.fensanix.features.watch.di

import com.fensanix.features.watch.api.service.WatchListenerService
import com.fensanix.features.watch.ui.activity.FavouriteStopsWearableActivity
import com.fensanix.features.watch.ui.activity.NearbyStopsWearableActivity
import com.fensanix.features.watch.ui.activity.StopDeparturesWearableActivity
import dagger.Subcomponent

/**
 * The watch companion: the phone's listener service and the three watch screens, which share the
 * moose component's StopsHelper.
 */
@Subcomponent
interface WatchComponent {
    fun inject(service: WatchListenerService)
    fun inject(activity: FavouriteStopsWearableActivity)
    fun inject(activity: NearbyStopsWearableActivity)
    fun inject(activity: StopDeparturesWearableActivity)
}
