package com.fensanix.api.models

import com.fensanix.api.Bearing
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Every field has a default, so MapInfo() is an empty state: no item or bounds, zero bearing and
 * zoom, all flags false. viewport is the visible area where a caller names it so, and newMarker
 * tells a marker just placed from one drawn before.
 */
data class MapInfo<ObjectType>(val bearing: Float = 0f,
                               val zoom: Float = 0f,
                               val bounds: LatLngBounds? = null,
                               val item: ObjectType? = null,
                               val selected: Boolean = false,
                               val favourite: Boolean = false,
                               val itemBearing: Bearing? = null,
                               val isNew: Boolean = false,
                               val viewport: LatLngBounds? = null,
                               val newMarker: Boolean = false)
