/*
 * Shows release notes as a divided vertical list and tracks which release the user has seen.
 * onCreate injects through the feature subcomponent, wires the list, then fetches notes from
 * ReleaseRepository in a lifecycle coroutine and gives the processed result to ReleasesAdapter.
 * onPause takes the adapter's first item to save as seen and to set the menu highlight flag.
 */
package com.fensanix.features.whatsnew.ui.activity

import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.fensanix.R
import com.fensanix.api.ApiResponse
import com.fensanix.databinding.ActivityWhatsNewBinding
import com.fensanix.di.appComponent
import com.fensanix.features.whatsnew.api.helper.ReleaseRepository
import com.fensanix.features.whatsnew.ui.adapter.ReleasesAdapter
import com.fensanix.features.whatsnew.utils.WhatsNewPreferences
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str

import javax.inject.Inject

class ReleasesActivity : BaseActivity() {
    @Inject internal lateinit var preferences: WhatsNewPreferences
    @Inject internal lateinit var releaseRepository: ReleaseRepository

    override val binding: ActivityWhatsNewBinding by ViewBindingPropertyDelegate(this, ActivityWhatsNewBinding::inflate)
    /**
     * Lazy so preferences is read only after injection; the last-seen date is fixed when the
     * adapter is first built.
     */
    private val adapter  by lazy {
        ReleasesAdapter(str(R.string.app_name), preferences.lastReleaseSeen())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the first use of adapter below, whose lazy initializer reads the
        // injected preferences.
        appComponent(this).whatsNewComponent().inject(this)

        setDisplayUp(true)
        binding.releases.adapter  = adapter
        binding.releases.itemAnimator = DefaultItemAnimator()
        binding.releases.layoutManager = LinearLayoutManager(this)
        binding.releases.addItemDecoration( DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        lifecycleScope.launchWhenCreated {
            val response = releaseRepository.getReleaseNotes()
            if( response is ApiResponse.Success ){
                adapter.setItems(releaseRepository.process(str(R.string.app_name), response.data))
            } else {
                // A non-success response shows an empty list rather than leaving earlier rows.
                adapter.setItems(arrayListOf())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }

    override fun onPause() {
        super.onPause()
        // With no items, nothing is recorded and the highlight flag keeps its value.
        adapter.items.firstOrNull()?.let {
            preferences.recordLastReleaseSeen(it)
            FrameworkConstants.highlightMenuIcon = it.date.isAfter(preferences.lastReleaseSeen())
        }
    }
}
