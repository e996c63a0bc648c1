/*
 * Hosts two ViewPager2 pages: position 0 creates a fresh list fragment and position 1 a fresh map
 * fragment. The fixed count of 2 means the pager requests only positions 0 and 1.
 */
package com.fensanix.features.journeyplanner.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanListFragment
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanMapFragment

internal class ViewPlanHostAdapter(host: Fragment) : FragmentStateAdapter(host) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ViewPlanListFragment()
            1 -> ViewPlanMapFragment()
            else -> throw IllegalArgumentException("Unhandled fragment position $position")
        }
    }

    override fun getItemCount(): Int = 2
}
