/*
 * Shows the signed-in user's contactless charges for the currently selected card, driven by the
 * activity-scoped ContactlessViewModel. bindUi wires the list adapter, pull-to-refresh, paging on
 * scroll and the bottom-sheet callbacks; bindVm collects the view model's action and state flows
 * and decides which views are visible. Each state emission first hides the refresh layout and the
 * extra-state view, then re-shows the views of the first branch that matches: signed out, no
 * cards, error, or a loaded charge list. Bottom sheets share the "bottomsheet" tag, so their
 * callbacks can be found and reattached when the fragment is rebuilt.
 */
package com.fensanix.features.contactless.ui.fragment

import android.content.Context
import android.view.View
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.ApiResponse
import com.fensanix.features.login.di.LoginUiModule
import com.fensanix.features.contactless.ui.adapter.ChargesListAdapter
import com.fensanix.features.contactless.ui.adapter.viewholder.ChargesHeaderViewHolder
import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.openUrl
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentContactlessChargesBinding
import com.fensanix.puffin.di.puffinComponent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ChargesFragment : BaseFragment() {

    override val injector: ((Context) -> Unit)? = {
        it.puffinComponent().contactlessComponent().inject(this)
    }

    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentContactlessChargesBinding::inflate)

    /**
     * Scoped to the host activity, so currentSourceId and the loaded state are shared with other
     * fragments of that activity and outlive this fragment's view.
     */
    private val viewModel: ContactlessViewModel by activityViewModels()

    // charges list here
    private val adapter = ChargesListAdapter()

    // loads the next page once the list can't scroll further down
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Direction 1 means downward; this is false once the last row is fully shown, and it
            // is checked on every scroll-state change, so paginateCharges can be called more than
            // once while the list sits at the bottom.
            if (!recyclerView.canScrollVertically(1)) {
                viewModel.paginateCharges()
            }
        }
    }

    override fun bindVm() {
        // Collected only while RESUMED; SourceAdded makes the newly added card the current one.
        viewModel.action.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).onEach { action ->
            when (action) {
                is ContactlessViewModel.ViewAction.SourceAdded -> viewModel.currentSourceId = action.source.id
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.state.flowWithLifecycle(lifecycle).onEach { vs ->
            val chargeState = vs.single
            // A null chargeState counts as not loading, so the bar follows vs.isLoading alone
            // until charges exist.
            binding.progressBar.setVisible(vs.isLoading || chargeState?.isLoading == true)
            // Every emission starts from a hidden state; the branches below only re-show what they
            // need.
            binding.refreshLayout.isRefreshing = false
            binding.refreshLayout.setVisible(false)
            binding.extraStateView.setVisible(false)
            // Signed out wins over all other states and hides the progress bar even while loading.
            if (!vs.isLoggedIn) {
                binding.extraStateView.setVisible(true)
                binding.nocardAdd.setVisible(false)
                binding.signin.setVisible(true)
                binding.progressBar.setVisible(false)
                binding.refreshLayout.setVisible(false)
            } else {
                when {
                    // Checked before the error, so with no cards the add-card prompt is shown even
                    // if vs.error is set.
                    vs.sources.isEmpty() && vs.isLoading.not() -> {
                        binding.extraStateView.setVisible(true)
                        binding.nocardAdd.setVisible(true)
                        binding.signin.setVisible(false)
                    }
                    vs.error != null -> handleError(vs.error)
                    // Any state not matched here, such as charges still loading, leaves the list
                    // and the extra-state view hidden with only the progress bar possibly visible.
                    chargeState != null && chargeState.isLoading.not() && chargeState.item != null -> {
                        binding.refreshLayout.setVisible(true)
                        binding.errorState.root.setVisible(false)
                        adapter.setItems(chargeState.item, chargeState.detail)
                        // The adapter's loading flag stays set while more pages are available.
                        adapter.isLoading = chargeState.moreAvailable
                        // the header outside the list is bound to the current card as well
                        ChargesHeaderViewHolder(binding.emptyCardHeader.root).bind(
                            chargeState.item,
                            adapter.menuClick
                        )
                        // An empty detail list shows emptyView instead of the recycler, while the
                        // header above still shows the card.
                        binding.emptyView.setVisible(chargeState.detail.isEmpty())
                        binding.recycler.setVisible(chargeState.detail.isEmpty().not())
                        // The overflow menu, whose only handled action opens the help link, exists
                        // only when a help link is present.
                        setHasOptionsMenu(chargeState.helpLink != null)
                    }
                    else -> Unit
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun bindUi() {
        // Runs first so that dialogs restored after recreation point at this instance's callbacks
        // again.
        rebindBottomSheets()
        binding.signin.setOnClickListener(onClickListener())
        binding.nocardAdd.setOnClickListener { viewModel.requestTokenisation() }
        // Reads the help link at click time, so it follows the latest state.
        adapter.actionContest = {
            val chargeState = viewModel.viewState.single
            chargeState?.helpLink?.openUrl(requireContext())
        }
        adapter.menuClick = {
            SelectSourceDialogFragment.newInstance(viewModel.viewState.sources, ::cardMenuCallback)
                .show(childFragmentManager, "bottomsheet")
        }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        // Removing first keeps repeated bindUi calls from registering the listener twice.
        binding.recycler.removeOnScrollListener(scrollListener)
        binding.recycler.addOnScrollListener(scrollListener)
        binding.refreshLayout.setOnRefreshListener { viewModel.refreshCharges() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.overflow, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action -> {
                MenuDialogFragment.newInstance(::bottomMenuCallback)
                    .show(childFragmentManager, "bottomsheet")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A network error sets the fixed network text; a null error leaves the title as it was; any
     * other error shows its message or the generic server text when that message is null.
     */
    private fun handleError(error: ContactlessViewModel.ViewError) {
        when (error.error) {
            is ApiResponse.NetworkError -> binding.errorState.errorTitle.setText(R.string.generic_network_error.str())
            null -> Unit
            else -> binding.errorState.errorTitle.text = error.error?.error ?: R.string.Error_Generic_Server_Error.str()
        }
        binding.errorState.root.setVisible(true)
        // The refresh layout stays visible with the error so pull-to-refresh works as a second way
        // to retry.
        binding.refreshLayout.setVisible(true)
        binding.refreshLayout.isRefreshing = false
        binding.emptyView.setVisible(false)
        binding.errorState.errorRetry.setOnClickListener { viewModel.refreshCharges() }
    }

    private fun rebindBottomSheets() {
        // Restored dialog fragments have lost their function references, so the callback and the
        // card list are set again from the current state.
        childFragmentManager.findFragmentByTag("bottomsheet")?.apply {
            when (this) {
                is MenuDialogFragment -> this.actionSelected = ::bottomMenuCallback
                is SelectSourceDialogFragment -> {
                    this.actionSelected = ::cardMenuCallback
                    this.cards = viewModel.viewState.sources
                }
            }
        }
    }

    /**
     * Sign in opens the login screen; once signed in, the view model loads the cards.
     */
    private fun onClickListener() = View.OnClickListener {
        val context = requireContext()
        // The login intent is built from the app component's user repository.
        startActivity(LoginUiModule(context, context.puffinComponent().userRepository()).createLoginIntent(context))
    }

    private fun bottomMenuCallback(action: MenuDialogFragment.Action) {
        when (action) {
            // Only HelpAndFAQ has an effect; other actions are ignored.
            MenuDialogFragment.Action.HelpAndFAQ -> viewModel.viewState.single?.helpLink?.openUrl(requireContext())
            else -> Unit
        }
    }

    /**
     * AddCard starts tokenisation as the no-card button does; SelectCard switches the current card
     * by id.
     */
    private fun cardMenuCallback(action: SelectSourceDialogFragment.Action) {
        when (action) {
            is SelectSourceDialogFragment.Action.AddCard -> viewModel.requestTokenisation()
            is SelectSourceDialogFragment.Action.SelectCard -> viewModel.currentSourceId = action.source.id
        }
    }
}
