package com.fensanix.api.models

import com.fensanix.api.Bearing
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Every field has a default, so MapInfo() is an empty state: no item or bounds, zero bearing and
 * zoom, all flags false.
 */
data class MapInfo<ObjectType>(val bearing: Float = 0f,
                               val zoom: Float = 0f,
                               val bounds: LatLngBounds? = null,
                               val item: ObjectType? = null,
                               val selected: Boolean = false,
                               val favourite: Boolean = false,
                               val itemBearing: Bearing? = null,
                               val isNew: Boolean = false)
