/*
 * Shows attractions in a two-column grid with a row of category chips above it, and switches
 * between content, empty, error and loading views through a ViewStateDelegate keyed by integer
 * states. onActivityCreated injects the helper, registers each state's views and visibility query,
 * wires pull-to-refresh and starts loadFromApi. loadFromApi fetches types and attractions
 * separately and records each success in a flag, so refresh and retry clear both flags before
 * reloading. Two FlowBus collectors push search terms and user location into the adapter.
 * populateCategories builds the chips, and toggleCategory keeps at most one selected and hands
 * that selection to the adapter.
 */
package com.fensanix.features.attractions.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.fensanix.api.model.ErrorEvent
import com.fensanix.api.model.NetworkErrorEvent
import com.fensanix.api.model.SearchTermChangedEvent
import com.fensanix.api.model.UserLocationRetrievedEvent
import com.fensanix.events.R
import com.fensanix.events.databinding.AttractionCategoryStubBinding
import com.fensanix.events.databinding.FragmentWhatsOnAttractionsBinding
import com.fensanix.events.di.eventsComponent
import com.fensanix.events.util.EventsTracker
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.AttractionType
import com.fensanix.features.attractions.api.helper.AttractionsHelper
import com.fensanix.features.common.adapter.WhatsOnAdapter
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.fromHtml
import com.fensanix.framework.util.getChildViews
import com.fensanix.framework.util.getParentView
import com.fensanix.locales.str
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AttractionsListFragment : BaseFragment() {
    override val binding: FragmentWhatsOnAttractionsBinding by FragmentViewBindingPropertyDelegate(
        this,
        FragmentWhatsOnAttractionsBinding::inflate
    )

    @Inject lateinit var attractionsHelper: AttractionsHelper
    /**
     * Set only after a successful fetch; loadFromApi skips any fetch whose flag is already true.
     */
    private var attractionsRetrieved: Boolean = false
    private var attractionTypesRetrieved: Boolean = false

    /**
     * Lazy because requireContext throws while the fragment is not attached.
     */
    internal val viewDelegate by lazy { ViewStateDelegate(requireContext()) }

    internal val adapter = WhatsOnAdapter<Attraction>()
    /**
     * Replaced wholesale by the types callback; populateCategories rewrites each value in place.
     */
    private var categories = arrayListOf<AttractionType>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before loadFromApi, since reading the lateinit attractionsHelper earlier throws
        // UninitializedPropertyAccessException.
        requireContext().eventsComponent().attractionsComponent().inject(this)

        // content
        viewDelegate.addViewStateViewsWithQuery(
            1,
            arrayListOf(binding.attractions, binding.categoriesContainer.getParentView())
        ) {
            // Passed as a lambda, so the count is read whenever the delegate evaluates it, not at
            // registration.
            adapter.itemCount > 0
        }
        // empty
        viewDelegate.addViewStateViewsWithQuery(
            6,
            arrayListOf(binding.emptyView)
        ) {
            // Requiring attractionsRetrieved keeps the empty view hidden before the first fetch
            // returns, when the adapter is also empty.
            adapter.itemCount == 0 && attractionsRetrieved
        }
        // error
        viewDelegate.addViewStateViewsWithQuery(
            2,
            arrayListOf(binding.errorState.root)
        )
        // loading
        viewDelegate.addViewStateViewsWithQuery(
            4,
            arrayListOf(binding.progressBar)
        )
        binding.attractions.adapter = adapter
        binding.attractions.itemAnimator = DefaultItemAnimator()
        binding.attractions.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.attractions.isNestedScrollingEnabled = false

        // Clearing both flags makes the refresh refetch types as well as attractions.
        binding.refreshContainer.setOnRefreshListener {
            attractionTypesRetrieved = false
            attractionsRetrieved = false
            loadFromApi()
        }

        loadFromApi()

        // Both collectors are tied to the view lifecycle and stop with the view; collectLatest
        // cancels an unfinished block when a newer event arrives, and each collector ignores the
        // other's event type.
        viewLifecycleOwner.lifecycleScope.launch {
            FlowBus.publisher.collectLatest {
                if (it is SearchTermChangedEvent) {
                    adapter.setFilter(it.searchTerm)

                    // No state is passed here, unlike the loading and error calls, so the
                    // registered queries choose between content and empty after filtering.
                    viewDelegate.setState()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            FlowBus.publisher.collectLatest {
                if (it is UserLocationRetrievedEvent) {
                    adapter.setUserLocation(it.location)
                }
            }
        }
    }

    /**
     * Only a success lambda is passed for types, so if that request fails its flag stays false and
     * the next refresh or retry asks for types again.
     */
    private fun loadFromApi() {
        // loading
        viewDelegate.setState(4)

        if (!attractionTypesRetrieved) {
            attractionsHelper.getAttractionTypes(lifecycleScope, {
                attractionTypesRetrieved = true
                categories = it

                // May run before attractions arrive; attractionsRetrieved is then false, so the
                // empty-list check cannot hide the row yet.
                populateCategories()
            })
        }

        if (!attractionsRetrieved) {
            // Three lambdas follow: success, a server error with a nullable message, and a network
            // failure.
            attractionsHelper.getAttractions(lifecycleScope, {
                attractionsRetrieved = true
                adapter.setItems(it)

                binding.refreshContainer.isRefreshing = false

                viewDelegate.setState()
            }, { message, _ ->
                binding.refreshContainer.isRefreshing = false

                // A null message falls back to the generic server error, and the same text goes
                // out in the ErrorEvent.
                binding.errorState.errorTitle.text =
                    message
                        ?: str(R.string.Error_Generic_Server_Error)
                // Retry clears both flags, so it reloads types as well.
                binding.errorState.errorRetry.setOnClickListener {
                    attractionTypesRetrieved = false
                    attractionsRetrieved = false
                    loadFromApi()
                }
                // error
                viewDelegate.setState(2)
                FlowBus.publish(
                    ErrorEvent(
                        message ?: str(R.string.Error_Generic_Server_Error)
                    )
                )
            }, {
                // The network branch shows a fixed message and publishes a NetworkErrorEvent
                // instead.
                binding.refreshContainer.isRefreshing = false

                binding.errorState.errorTitle.text = str(R.string.generic_network_error)
                binding.errorState.errorRetry.setOnClickListener {
                    attractionTypesRetrieved = false
                    attractionsRetrieved = false
                    loadFromApi()
                }
                // error
                viewDelegate.setState(2)
                FlowBus.publish(NetworkErrorEvent())
            })
        }
    }

    private fun populateCategories() {
        // With three types loaded before any attractions, the row shows four chips, "All" plus
        // three. Once attractions arrive empty, the row is hidden.
        if (categories.isEmpty() || (adapter.items.isEmpty() && attractionsRetrieved)) {
            binding.categoriesContainer.getParentView().visibility = View.GONE
        } else {
            categories.forEach {
                // Decodes the HTML in place, so later uses such as tracking get plain text.
                it.value = it.value.fromHtml().toString()
            }

            binding.categoriesContainer.getParentView().visibility = View.VISIBLE
            // Clears earlier chips so that repeated calls do not duplicate them.
            binding.categoriesContainer.removeAllViews()

            categories.forEach { itCategory ->
                val categoryBinding =
                    AttractionCategoryStubBinding.inflate(
                        layoutInflater,
                        binding.categoriesContainer,
                        false
                    )
                categoryBinding.label.text = itCategory.value.fromHtml()
                if (itCategory.icon.isNotEmpty()) {
                    Picasso.with(categoryBinding.root.context)
                        .load(itCategory.icon)
                        .centerCrop()
                        .fit()
                        .into(categoryBinding.icon)
                }

                categoryBinding.root.isSelected = false
                categoryBinding.root.setOnClickListener {
                    toggleCategory(it, itCategory)
                }

                binding.categoriesContainer.addView(categoryBinding.root)
            }

            // The "All" chip is inserted at index 0 and starts selected, matching an unfiltered
            // adapter.
            val categoryBinding =
                AttractionCategoryStubBinding.inflate(
                    layoutInflater,
                    binding.categoriesContainer,
                    false
                )
            categoryBinding.root.isSelected = true
            categoryBinding.label.text = str(R.string.category_all)
            categoryBinding.icon.setImageResource(R.drawable.ic_category_all)

            categoryBinding.root.setOnClickListener {
                binding.categoriesContainer.getChildViews()
                    .forEach { view -> view.isSelected = false; view.tag = false }
                it.isSelected = true

                // An empty selection removes the category filter.
                adapter.setCategories(ArrayList())
            }

            binding.categoriesContainer.addView(categoryBinding.root, 0)
        }
    }

    /**
     * Clicking an unselected chip selects only that chip. Clicking the selected chip leaves no
     * chip selected, not even "All", and passes an empty selection.
     */
    private fun toggleCategory(view: View, type: AttractionType) {
        val wasActive = view.isSelected
        binding.categoriesContainer.getChildViews()
            .forEach { categoryView -> categoryView.isSelected = false; categoryView.tag = false }

        // The tag holds the new on/off state, computed from the selection read before every chip
        // was cleared.
        view.tag = !wasActive
        view.isSelected = view.tag as Boolean

        val selectedCategories = arrayListOf<AttractionType>()
        if (view.isSelected) {
            // Tracking fires only when a chip becomes selected, not when it is deselected.
            EventsTracker.toggledAttractionCategory(requireActivity(), type.value)
            selectedCategories.add(type)
        }
        adapter.setCategories(selectedCategories)
    }


    override fun onDestroy() {
        super.onDestroy()

        // Disconnected in onDestroy, after the view and its view-lifecycle collectors have already
        // gone.
        viewDelegate.disconnect()
    }
}
