package com.fensanix

import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem

/**
 * Orders the drawer's feature entries (menu id to item) as the drawer shows them: by their order.
 * LaunchActivity uses it to find the stored start screen.
 */
open class StartLaunchComparator : Comparator<Pair<Int, FeatureMenuItem>> {
    override fun compare(first: Pair<Int, FeatureMenuItem>, second: Pair<Int, FeatureMenuItem>): Int =
        first.second.order.compareTo(second.second.order)
}

/** The drawer order, for the start screen shown on the About list. */
class InitialScreenInvalidateComparator : StartLaunchComparator()

/** The drawer order, for the choices of the start screen dialog. */
class InitialScreenClickComparator : StartLaunchComparator()
