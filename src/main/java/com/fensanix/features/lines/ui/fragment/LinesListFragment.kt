/*
 * Shows a searchable list of lines with pull-to-refresh, and a banner in the host activity's app
 * bar for active operator disruptions. Injection supplies the view model factory. The view model
 * then feeds lines, favourites and filter text into a LinesAdapter, while a ViewStateDelegate
 * switches between loading, refreshing, list, empty and error states. setupViewState must run
 * before setupLinesList, because the list observers call setState on the states it registers. The
 * search field writes its query to the view model, and the view model's filterText drives the
 * adapter, so a held query is applied again when the menu is rebuilt.
 */
package com.fensanix.features.lines.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.ApiResponse
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.lines.ui.adapter.LinesAdapter
import com.fensanix.features.lines.ui.adapter.viewholder.LineViewHolder
import com.fensanix.features.lines.ui.viewmodel.LinesListViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.findChildrenByClass
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveInt
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.views
import com.fensanix.framework.util.whenActive
import com.fensanix.framework.util.whenInactive
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentLinesBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.util.filterActive
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LinesListFragment : BaseFragment() {

    /**
     * Fills viewModelFactory. This must happen before viewModel is first read, because the factory
     * lambda below dereferences that lateinit field.
     */
    override val injector = { context: Context ->
        context.mooseComponent().linesComponent().inject(this)
    }

    override val binding: FragmentLinesBinding by FragmentViewBindingPropertyDelegate(
        this,
        FragmentLinesBinding::inflate,
    )

    @Inject
    internal lateinit var viewModelFactory: LinesListViewModel.Factory

    private val viewModel: LinesListViewModel by viewModels { StateViewModelFactory(viewModelFactory, this) }

    /**
     * Created on first use because requireContext fails before the fragment is attached.
     * setupViewState is its first caller.
     */
    private val viewStateDelegate by lazy { ViewStateDelegate(requireContext()) }

    /**
     * The flags are fixed once, when the fragment is constructed.
     */
    internal val adapter = LinesAdapter().apply {
        showOperatorNames = MooseConstants.operatorNamesEnabled
        showLineColours = MooseConstants.lineColours
    }

    private var searchMenuItem: MenuItem? = null

    private var searchView: SearchView? = null

    init {
        // This runs on the fragment's own lifecycle, not the view's, so there is one disruptions
        // subscription per fragment instance. flowWithLifecycle collects only while the fragment
        // is at least STARTED and restarts each time it returns there.
        lifecycleScope.launchWhenCreated {
            viewModel.disruptions.asFlow()
                .flowWithLifecycle(lifecycle).onEach { onDisruptionsResult(it) }
                .launchIn(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewState()
        setupLinesList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search, menu)
        searchMenuItem = menu.findItem(R.id.action_search).apply {
            icon = getDrawable(
                requireActivity(),
                R.drawable.ic_search,
                resolveColor(R.attr.text_primary_primary, requireContext()),
            )
        }

        searchView = searchMenuItem!!.actionView as SearchView
        searchView?.let { sv ->
            sv.queryHint = str(R.string.search_hint_destination)

            // restore an existing filter: expand the search field and set the query after the menu has been inflated
            if (!viewModel.filterText.value.isNullOrBlank()) {
                if (searchMenuItem?.isActionViewExpanded != true) {
                    searchMenuItem?.expandActionView()
                }
                // Posting defers setQuery until the expansion has taken effect. Passing true
                // submits the query, so onQueryTextSubmit writes the same value back to the view
                // model.
                sv.post {
                    sv.setQuery(viewModel.filterText.value, true)
                    // Clears focus so the restored query sits in the field without it taking
                    // focus.
                    sv.clearFocus()
                }
            }
            // Every keystroke and submit goes to the view model. Returning false leaves
            // SearchView's default handling in place.
            sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.setFilterText(query)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.setFilterText(newText)
                    return false
                }
            })

            // Restyles every TextView inside the SearchView with the theme's primary and tertiary
            // text colours and the regular font.
            sv.findChildrenByClass(TextView::class.java).forEach {
                it.setTextColor(R.attr.text_primary_primary.resolveInt(requireContext()))
                it.setHintTextColor(R.attr.text_primary_tertiary.resolveInt(requireContext()))
                it.typeface = ResourcesCompat.getFont(requireContext(), R.font.regular)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewStateDelegate.disconnect()
    }

    // state ids: 1 list, 2 error, 4 loading, 5 refreshing, 6 empty list
    private fun setupViewState() {
        // State 4 shows the slider only while it is active. setState(4) at the end makes it the
        // starting state.
        viewStateDelegate.states[4] = viewState {
            views { listOf(binding.slider) }
            whenActive { binding.slider.setVisible(true) }
            whenInactive { binding.slider.setVisible(false) }
        }
        viewStateDelegate.states[5] = viewState {
            whenActive { binding.refreshLayout.isRefreshing = true }
            whenInactive { binding.refreshLayout.isRefreshing = false }
        }
        viewStateDelegate.states[1] = viewState {
            views {
                listOf(binding.refreshLayout)
            }
        }
        viewStateDelegate.states[6] = viewState {
            views { listOf(binding.emptyState.root) }
        }
        viewStateDelegate.states[2] = viewState {
            views { listOf(binding.errorState.root) }
        }
        viewStateDelegate.setState(4)
    }

    private fun setupLinesList() {
        binding.refreshLayout.setOnRefreshListener {
            // Switches to the refreshing state before reloading, so the spinner stays on until a
            // result arrives.
            viewStateDelegate.setState(5)
            viewModel.reload()
        }

        binding.recyclerView.apply {
            setAdapter(this@LinesListFragment.adapter)
            layoutManager = LinearLayoutManager(requireContext())
            // Clears any decorations already present so the two added below are not stacked.
            removeAllItemDecorations()
            // The divider and the shadow use opposite isEndOfSubList tests. Each LineViewHolder
            // row therefore gets exactly one of them: a divider inside a sublist, or a shadow
            // after its last row.
            addItemDecoration(
                SomeDividerItemDecoration(requireContext(), 1, -1, conditionForDivider = { position, vh, _ ->
                    vh is LineViewHolder && !this@LinesListFragment.adapter.isEndOfSubList(
                        position,
                    )
                }),
            )
            addItemDecoration(
                BottomShadowDivider(requireContext(), enabled = { position, vh, _ ->
                    vh is LineViewHolder && this@LinesListFragment.adapter.isEndOfSubList(position)
                }),
            )
        }

        viewModel.filterText.observe(
            viewLifecycleOwner,
            { filterText ->
                adapter.filterText = filterText
                // The adapter filters on filterText, so a full rebind follows every change.
                adapter.notifyListSetChanged()
            },
        )
        viewModel.favourites.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            // Copies the favourite lines into a new ArrayList on each emission, then rebinds.
            adapter.favourites = it.lines.toCollection(ArrayList())
            adapter.notifyListSetChanged()
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.lines.observe(viewLifecycleOwner, { lines ->
            when (lines) {
                is ApiResponse.Success -> {
                    // Lines without an operator are dropped. associateBy keeps the last operator
                    // for each code, so two lines with operator code X give one map entry.
                    val operators =
                        lines.data.embeds?.lines
                            ?.mapNotNull { it.embeds.operator }?.associateBy { it.code }
                            ?: emptyMap()

                    // The links are set only when present. A response without links leaves the
                    // adapter's previous networkFuture, networkPast and click listener unchanged.
                    lines.data.links?.let {
                        adapter
                            .networkFuture = it.future
                        adapter.networkPast = it.past
                        adapter.networkClickListener = { link -> viewModel.reload(link) }
                    }

                    adapter.showFeedback = viewModel.shouldShowFeedback
                    adapter.operators = operators
                    adapter.items = lines.data.embeds?.lines ?: ArrayList()
                    // A null embeds or an empty lines list gives no items and selects state 6.
                    // Otherwise the list state 1 is shown.
                    viewStateDelegate.setState(
                        if (adapter.items.isEmpty()) 6 else 1,
                    )
                }
                is ApiResponse.Error -> {
                    viewStateDelegate.setState(2)
                    binding.refreshLayout.isRefreshing = false
                    // A ClientError with a message shows that message. A ClientError whose message
                    // is null shows the generic server error. Any other error shows the unknown
                    // error text.
                    binding.errorState.errorTitle.text = (lines as? ApiResponse.ClientError)?.error
                        ?: str(R.string.Error_Generic_Server_Error).takeIf { lines is ApiResponse.ClientError }
                                ?: str(R.string.unknown_error)
                    binding.errorState.errorRetry.setOnClickListener {
                        // Retry returns to the loading state 4, not the refreshing state.
                        viewStateDelegate.setState(4)
                        viewModel.reload()
                    }
                }
            }
        })
    }

    internal fun refreshNetworkAlert(alerts: List<DisruptionAlert>) {
        // Does nothing when the host activity is not a BaseActivity, since the banner lives in its
        // app bar.
        val baseActivity = requireActivity() as? BaseActivity ?: return
        // Reuses a view with id alert_container in the app bar if one exists. Otherwise it
        // inflates the disruption layout and adds it.
        val alertView =
            baseActivity.appbarLayout.findViewById<View>(R.id.alert_container)
                ?: baseActivity.appbarLayout.inflate(R.layout.include_disruption_alert, false)
                    .also { baseActivity.appbarLayout.addView(it) }
        // Hidden first, so the banner stays hidden unless active operator alerts are found below.
        alertView.setVisible(false)
        // Only alerts naming at least one operator count. The filterActive helper then narrows
        // these further.
        val operatorAlerts = alerts.filter { it.embeds.operators.isNotEmpty() }

        val activeAlerts = operatorAlerts.filterActive()
        if (activeAlerts.isNotEmpty()) {
            alertView.visibility = View.VISIBLE
            alertView.findViewById<TextView>(R.id.alert_details_text).text =
                if (activeAlerts.count() == 1) {
                    activeAlerts.first().header
                } else {
                    str(R.string.alerts_multiple_network)
                }
            alertView.setOnClickListener(alertClickListener(activeAlerts))
        }
    }
}
