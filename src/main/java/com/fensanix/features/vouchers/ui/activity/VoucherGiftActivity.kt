/*
 * Shows the gift screen for one ticket by hosting VoucherGiftFragment, built from the
 * EXTRA_TICKET_ID string extra. Without that extra, the activity finishes at once.
 */
package com.fensanix.features.vouchers.ui.activity

import android.os.Bundle

import com.fensanix.features.vouchers.ui.fragment.VoucherGiftFragment
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.puffin.R
import com.fensanix.puffin.util.PuffinTracker

class VoucherGiftActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)

        // Runs only on first creation. On recreation the fragment manager restores the existing
        // fragment, and the extra is not checked again.
        if (savedInstanceState == null) {
            if (intent.extras?.containsKey(EXTRA_TICKET_ID) == true) {
                val id = intent.extras!!.getString(EXTRA_TICKET_ID)!!
                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_holder,
                    VoucherGiftFragment.newInstance(id)
                ).commit()
            } else {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The page is reported on every resume, not just once per creation.
        PuffinTracker.currentPage(this)
    }

    companion object {
        const val EXTRA_TICKET_ID = "extra.ticket_id"
    }
}
