/*
 * Lists places for the term typed, searching again through SearchHelper on each change of text and
 * cancelling the search for the older term. Only results that have a location are kept. They are
 * stored in results and their names in the adapter, in the same order, so a tapped row's position
 * picks the same SearchResult. A tap sets RESULT_OK with that result's name and location and
 * finishes the screen.
 */
package com.fensanix.features.journeyplanner.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.search.api.SearchResult
import com.fensanix.features.search.api.helper.SearchHelper
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.latLng
import com.fensanix.framework.view.TextWatcherWrapper
import com.fensanix.moose.databinding.ActivityLocationSearchBinding
import com.fensanix.moose.di.mooseComponent
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * A plain place search for the planner: the places matching the text typed, and the one tapped
 * returned as EXTRA_TITLE and EXTRA_LOCATION, as the search screen returns them.
 */
class LocationSearchActivity : BaseActivity() {

    @Inject
    lateinit var searchHelper: SearchHelper

    override val binding by ViewBindingPropertyDelegate(this, ActivityLocationSearchBinding::inflate)
    override val injector: (Context) -> Unit = { it.mooseComponent().journeyPlannerComponent().inject(this) }

    /**
     * Runs in parallel with the adapter's rows: index i here is the result named on row i, which
     * the click listener depends on.
     */
    private val results = ArrayList<SearchResult>()
    /**
     * The search in flight, kept only so the next change of text can cancel it; null before the
     * first search.
     */
    private var search: Job? = null

    override fun bindUi() {
        setDisplayUp(true)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        binding.locationSearchResults.adapter = adapter
        binding.locationSearchText.addTextChangedListener(object : TextWatcherWrapper() {
            override fun afterTextChanged(s: Editable?) {
                // A newer term replaces the search still running for an older one.
                search?.cancel()
                // Trimming makes text of only spaces count as empty; for example "  " clears the
                // list and starts no search.
                val term = s?.toString().orEmpty().trim()
                // Clearing both lists here keeps stale rows from an earlier term from being shown
                // or tapped.
                if (term.isEmpty()) {
                    results.clear()
                    adapter.clear()
                    return
                }
                // The search runs in lifecycleScope, so it ends with the activity; the callback
                // replaces results and adapter rows together so they stay aligned.
                search = searchHelper.search(term, null, lifecycleScope, retrieved = { hal ->
                    // Only places with a location can be planned to.
                    results.clear()
                    results.addAll(hal.embeds?.place.orEmpty().filter { it.location != null })
                    adapter.clear()
                    adapter.addAll(results.map { it.commonName })
                })
            }
        })
        binding.locationSearchResults.setOnItemClickListener { _, _, position, _ ->
            val result = results[position]
            // The !! holds because only results with a non-null location were stored in results.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(JourneyPlannerActivity.EXTRA_TITLE, result.commonName)
                .putExtra(JourneyPlannerActivity.EXTRA_LOCATION, result.location!!.latLng))
            finish()
        }
    }
}
