package com.fensanix.features.disruptions.ui.activity

import android.os.Bundle
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * The service alerts list. The launching intent's extras (such as "disruptions", the ids to limit
 * the list to) become the list fragment's arguments.
 */
class DisruptionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)
        title = str(R.string.disruptions_title)

        // A restored activity already holds its fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_holder, DisruptionsListFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }
}
