/*
 * Binds the card list screen to the shared ContactlessViewModel. bindUi turns each user action
 * (set default, delete, pull to refresh, retry, add card) into a view model call. bindVm redraws
 * the whole screen from each emitted state. The visibility of progress, list, empty view, error
 * and add button is worked out from that single state, so every emission fully decides what is
 * shown.
 */
package com.fensanix.features.contactless.ui.fragment

import android.content.Context
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.ApiResponse
import com.fensanix.features.contactless.ui.adapter.SourcesListAdapter
import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentContactlessSourcesBinding
import com.fensanix.puffin.di.puffinComponent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The user's contactless cards: set one as the default, delete one, or add one through
 * tokenisation. It shares the activity's view model with the charges.
 */
class ManageCardsFragment : BaseFragment() {

    /**
     * Reaches the contactless subcomponent through the puffin component found from the given
     * context.
     */
    override val injector: ((Context) -> Unit)? = {
        it.puffinComponent().contactlessComponent().inject(this)
    }

    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentContactlessSourcesBinding::inflate)

    /**
     * Scoped to the host activity, so the charges screen and this one read and change the same
     * state.
     */
    private val viewModel: ContactlessViewModel by activityViewModels()

    private val adapter = SourcesListAdapter()

    override fun bindUi() {
        // The row callbacks are set before the adapter is attached, so taps on the first drawn
        // rows already reach the view model.
        adapter.setDefaultSource = { viewModel.setDefaultSource(it) }
        adapter.deleteSource = { viewModel.deleteSource(it) }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setOnRefreshListener { viewModel.refreshSources() }
        binding.errorState.errorRetry.setOnClickListener { viewModel.refreshSources() }
        binding.addCard.setOnClickListener { viewModel.requestTokenisation() }
    }

    override fun bindVm() {
        // Collection pauses below STARTED and ends with the view's lifecycle scope, so a destroyed
        // view is never touched.
        viewModel.state.flowWithLifecycle(lifecycle).onEach { vs ->
            binding.refreshLayout.isRefreshing = false
            binding.progressBar.setVisible(vs.isLoading || vs.isDeleting)
            adapter.items = vs.sources
            // A failed load shows the error only while there are no cards to show.
            val failed = vs.error != null && vs.sources.isEmpty()
            binding.recycler.setVisible(vs.sources.isNotEmpty())
            // Example: no cards, not loading and no error gives the empty view. The same state
            // with an error shows the error panel instead.
            binding.emptyView.setVisible(vs.sources.isEmpty() && !vs.isLoading && !failed)
            binding.errorState.root.setVisible(failed)
            if (failed) {
                // A network error gets the generic network text. Any other error uses the server's
                // message, or the generic server error text when that message is null.
                binding.errorState.errorTitle.text = when (val error = vs.error?.error) {
                    is ApiResponse.NetworkError -> str(R.string.generic_network_error)
                    else -> error?.error ?: str(R.string.Error_Generic_Server_Error)
                }
            }
            // Cards are added to the signed-in user only.
            binding.addCard.setVisible(vs.isLoggedIn)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
