/*
 * Hosts LinesListFragment inside the navigation drawer shell and reports the page to Tracker on
 * each resume.
 */
package com.fensanix.features.lines.ui.activity

import android.os.Bundle
import com.fensanix.features.lines.ui.fragment.LinesListFragment
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.moose.R

class LinesListActivity : NavigationDrawerBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation only, reuse a fragment already in the holder or make a new one; after
        // recreation the fragment manager restores the fragment itself, so adding another would
        // duplicate it.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder) ?: LinesListFragment()

            supportFragmentManager.beginTransaction().replace(R.id.fragment_holder, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }
}
