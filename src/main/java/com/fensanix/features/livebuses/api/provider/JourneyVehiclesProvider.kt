/*
 * Supplies live vehicle positions for a journey by handing polling to VehiclesHelper, passing this
 * provider's own main-thread coroutine scope as the origin. Each successful poll passes its
 * vehicle list to the caller's callback, while errors and the end of polling are ignored. clear
 * and pause stop work launched in that scope.
 */
package com.fensanix.features.livebuses.api.provider

import com.fensanix.api.VehicleFeature
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.features.explore.api.provider.VehiclesProvider
import com.fensanix.framework.di.FeatureScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

@FeatureScope
class JourneyVehiclesProvider @Inject constructor(
    val vehiclesHelper: VehiclesHelper
) : VehiclesProvider(), CoroutineScope by MainScope() {

    override fun provideVehicles(
        href: String,
        callback: (ArrayList<VehicleFeature>) -> Unit
    ) {
        vehiclesHelper.pollVehicles(
            href = href,
            origin = this,
            onSuccess = { it -> callback(it.vehicles)},
            onError = { _, _ -> },
            onEnd = {}
        )
    }

    override fun clear() {
        super.clear()
        // cancelChildren cancels running children but leaves the MainScope job active, so a later
        // provideVehicles call can still launch in this scope; cancel() would end the scope for
        // good.
        coroutineContext[Job]?.cancelChildren()
    }

    override fun pause() {
        super.pause()
        coroutineContext[Job]?.cancelChildren()
    }
}
