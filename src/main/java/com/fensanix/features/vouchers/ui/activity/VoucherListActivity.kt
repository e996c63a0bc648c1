/*
 * Hosts VoucherListFragment as the voucher list screen with up navigation, and reports the page to
 * PuffinTracker on each resume.
 */
package com.fensanix.features.vouchers.ui.activity

import android.os.Bundle

import com.fensanix.features.vouchers.ui.fragment.VoucherListFragment
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.puffin.R
import com.fensanix.puffin.util.PuffinTracker

class VoucherListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_holder,
                VoucherListFragment()
            ).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        PuffinTracker.currentPage(this)
    }
}
