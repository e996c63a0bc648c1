/*
 * On a Success result, puts only active disruptions into the lines list adapter, redraws the list,
 * then refreshes the network alert; any other result does nothing.
 */
package com.fensanix.features.lines.ui.fragment

import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.moose.util.filterActive

internal fun LinesListFragment.onDisruptionsResult(result: DisruptionsRepository.Result) {
    if (result is DisruptionsRepository.Result.Success) {
        adapter.disruptions = result.disruptions.filterActive().toMutableList()
        adapter.notifyDataSetChanged()
        refreshNetworkAlert(adapter.disruptions)
    }
}
