/*
 * Removes the given marker from its map and returns true for every marker passed in.
 */
package com.fensanix.features.linejourney.ui.fragment

import com.google.android.gms.maps.model.Marker

internal object MarkerRemover : (Marker) -> Boolean {
    override fun invoke(marker: Marker): Boolean {
        marker.remove()
        return true
    }
}
