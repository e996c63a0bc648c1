/*
 * Runs place search for the places tab. A term event from the bus starts a search through
 * SearchHelper in the view's lifecycle scope and cancels any earlier one. Every change of term,
 * results or user location goes through showRows, which rebuilds the adapter's rows. Row taps come
 * back through the adapter's onRowClick to select, which posts the matching event on the bus. Once
 * the last known location arrives, it adds the my-location row and is sent as the near parameter
 * of later searches.
 */
package com.fensanix.features.search.ui.fragment

import android.content.Context
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.journeyplanner.ui.fragment.JourneyPlannerProperties
import com.fensanix.features.search.api.SearchFeedbackSelectedEvent
import com.fensanix.features.search.api.SearchResult
import com.fensanix.features.search.api.SearchResultSelectedEvent
import com.fensanix.features.search.api.SearchTermChangedEvent
import com.fensanix.features.search.api.helper.SearchHelper
import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.features.search.ui.adapter.PlacesAdapter
import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * The places tab of the search screen: searches the term the screen posts, near the user when
 * their location is known, and posts the row chosen back to the screen.
 */
class SearchFragment : SearchPageFragment() {

    @Inject
    lateinit var searchHelper: SearchHelper

    override val injector: (Context) -> Unit = { it.mooseComponent().searchComponent().inject(this) }

    private val adapter = PlacesAdapter()
    private var term = ""
    /**
     * Null means no search has finished for the current term; the adapter then leaves out the
     * feedback row.
     */
    private var results: List<SearchResult>? = null
    private var userLocation: LatLng? = null
    private var search: Job? = null

    /** The "my location" row, which the planner leaves out when picking a destination. */
    private val offersMyLocation: Boolean
        get() = requireActivity().intent
            ?.let { IntentCompat.getParcelableExtra(it, SearchActivity.EXTRA_PROPERTIES, JourneyPlannerProperties::class.java) }
            ?.showMyLocation ?: true

    override fun bindUi() {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        adapter.onRowClick = { row, position -> select(row, position) }
        // The callback can come after bindUi returns, so rows are drawn now without a location and
        // again when one arrives. Later searches send it as near, but a search already running
        // keeps what it started with.
        LocationRepository.getInstance(requireContext()).getLastLocation { update ->
            userLocation = LatLng(update.location.latitude, update.location.longitude)
            showRows()
        }
        showRows()
    }

    @Subscribe
    fun searchTermChanged(event: SearchTermChangedEvent) {
        val newTerm = event.searchTerm.orEmpty().trim()
        // A repeated term is skipped only once its results are in. For example, "bus" arriving
        // again while its search runs, with results still null, starts that search over. A
        // repeated empty term also continues, since empty terms leave results null.
        if (newTerm == term && results != null) return
        term = newTerm
        // Cleared first so the previous term's places never show under the new term.
        results = null
        // A newer term replaces the search still running for an older one.
        search?.cancel()
        // A term that trims to empty makes no request. Progress is hidden, and at most the
        // my-location row remains.
        if (term.isEmpty()) {
            results = null
            binding.progress.setVisible(false)
            showRows()
            return
        }
        // Redrawn with null results, so old places disappear and the feedback row stays hidden
        // while loading.
        binding.progress.setVisible(true)
        showRows()
        // near is "latitude,longitude" built from the LatLng doubles, for example "53.48,-2.24",
        // or null while no location is known. A reply with no embeds or no place list counts as an
        // empty result, which still shows the feedback row.
        search = searchHelper.search(
            term, userLocation?.let { "${it.latitude},${it.longitude}" }, viewLifecycleOwner.lifecycleScope,
            retrieved = { hal ->
                results = hal.embeds?.place.orEmpty()
                binding.progress.setVisible(false)
                showRows()
            },
            retrieveError = { error, _ -> failed(error) },
            networkError = { offline() }
        )
    }

    private fun showRows() {
        // The my-location row needs both the intent's permission and a known location.
        // offersMyLocation reads the activity's intent again on each call.
        adapter.setRows(offersMyLocation && userLocation != null, term, results)
    }

    private fun select(row: PlacesAdapter.Row, position: Int) {
        // userLocation is null until the location callback fires. position is the adapter
        // position, so it counts the my-location row: with that row shown, the first place is
        // position 1.
        when (row) {
            is PlacesAdapter.Row.MyLocation ->
                ottoBus.post(SearchResultSelectedEvent(true, position, userLocation))
            is PlacesAdapter.Row.Place ->
                ottoBus.post(SearchResultSelectedEvent(false, position, userLocation, row.result))
            is PlacesAdapter.Row.Feedback ->
                ottoBus.post(SearchFeedbackSelectedEvent(debugInformation()))
        }
    }

    /** What the feedback form gets: the term, where it was searched from and what was found. */
    private fun debugInformation(): String = buildString {
        // Two blank lines come first, then one line for the term, one for the location if known,
        // and one per result as its type and name. With null results no result lines follow, so a
        // search still loading sends only the term and the location.
        append("\n\n").append(term).append("\n")
        userLocation?.let { append(it.latitude).append(",").append(it.longitude).append("\n") }
        results.orEmpty().forEach { append(it.type).append(" ").append(it.commonName).append("\n") }
    }
}
