/*
 * Polls vehicle positions for a line href and hands the vehicles from each result to the callback,
 * ignoring errors. The provider is its own main-thread coroutine scope and is passed as origin;
 * clear and pause cancel its child jobs but keep the scope usable for later polls.
 */
package com.fensanix.features.explore.api.provider

import com.fensanix.api.VehicleFeature
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.framework.di.FeatureScope

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

@FeatureScope
class LineVehiclesProvider @Inject constructor(
    val vehiclesHelper: VehiclesHelper
): VehiclesProvider(), CoroutineScope by MainScope() {

    override fun provideVehicles(href: String, callback: (ArrayList<VehicleFeature>) -> Unit) {
        vehiclesHelper.pollVehicles(href, origin = this, onSuccess = {
            callback.invoke(it.vehicles)
        }, onError = { t, code ->
        }, onEnd = {})
    }

    override fun clear() {
        super.clear()
        this.coroutineContext[Job]?.cancelChildren()
    }

    override fun pause() {
        super.pause()
        this.coroutineContext[Job]?.cancelChildren()
    }
}
