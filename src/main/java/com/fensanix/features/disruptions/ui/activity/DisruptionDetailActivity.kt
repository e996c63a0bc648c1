/*
 * Shows one disruption by placing a DisruptionDetailFragment in R.id.fragment_holder, giving it
 * the launching intent's extras (such as EXTRA_DISRUPTION) as its arguments, and reports the page
 * to Tracker on every resume.
 */
package com.fensanix.features.disruptions.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fensanix.features.disruptions.ui.fragment.DisruptionDetailFragment
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.moose.R

class DisruptionDetailActivity : BaseActivity() {

    companion object {
        /**
         * Extra key under which callers put the disruption id.
         */
        const val EXTRA_DISRUPTION = "extra_disruption"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)

        // After recreation the fragment manager restores the fragment, so this skips replacing it
        // with a fresh copy.
        if (savedInstanceState == null) {
            // Reuses a fragment already in the holder; otherwise builds one from the intent
            // extras.
            val fragment: Fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder) ?: DisruptionDetailFragment().apply {
                arguments = intent.extras
            }

            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_holder, fragment)
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()

        Tracker.currentPage(this)
    }
}
