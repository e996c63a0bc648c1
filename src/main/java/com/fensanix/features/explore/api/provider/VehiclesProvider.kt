/*
 * Base for map vehicle sources, where every hook is a no-op by default, so subclasses override
 * only the ones they need, such as providing vehicles or clearing.
 */
package com.fensanix.features.explore.api.provider

import android.app.Activity

import com.fensanix.api.VehicleFeature
import com.google.android.gms.maps.GoogleMap

abstract class VehiclesProvider {

    open fun provideVehicles(href: String, callback: (ArrayList<VehicleFeature>) -> Unit) { }

    open fun vehicleMarkerTapped(vehicleFeature: VehicleFeature, map: GoogleMap, activity: Activity) { }

    open fun vehicleMarkerDismissed(map: GoogleMap, activity: Activity) { }

    open fun clear() { }
    
    open fun pause() { }
}
