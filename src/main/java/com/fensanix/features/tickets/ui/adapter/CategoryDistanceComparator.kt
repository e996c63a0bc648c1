/*
 * Orders category items by the distance from each category's point location to the user's
 * location, so sorting with it puts nearer categories first.
 */
package com.fensanix.features.tickets.ui.adapter

import android.location.Location
import com.fensanix.features.tickets.ui.adapter.TopupListAdapter.ItemWrapper
import com.fensanix.framework.util.asLatLng
import com.fensanix.framework.util.distanceTo
import net.callumtaylor.geojson.Point

/**
 * Compares distance to a category
 *
 * @property userLocation
 */
class CategoryDistanceComparator(
        private val userLocation: Location
) : Comparator<ItemWrapper.ListCategory> {

    override fun compare(
            o1: ItemWrapper.ListCategory,
            o2: ItemWrapper.ListCategory
    ): Int {
        // A null or non-Point location falls back to coordinates (0.0, 0.0) and is measured from
        // there.
        val o1Location = o1.category.location as? Point ?: Point(0.0, 0.0)
        val o1Distance = o1Location.coordinates.asLatLng().distanceTo(userLocation.asLatLng())

        val o2Location = o2.category.location as? Point ?: Point(0.0, 0.0)
        val o2Distance = o2Location.coordinates.asLatLng().distanceTo(userLocation.asLatLng())

        // Negative when o1 is nearer.
        return compareValues(o1Distance, o2Distance)
    }
}
