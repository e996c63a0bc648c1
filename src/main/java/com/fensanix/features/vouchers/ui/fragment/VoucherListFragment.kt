/*
 * Fragment that lists the user's vouchers and reloads them on every resume. onResume rebuilds the
 * recycler setup and starts a fetch through VoucherHelper, whose callbacks fill the adapter and
 * refresh the UI state. The isLoading flag is shared between the fetch, its callbacks and
 * refreshUiState, which chooses between spinner, empty state and list from it. onPause saves the
 * scroll position and the successful load restores it. Failures show error snackbars, and network
 * failures offer a retry.
 */
package com.fensanix.features.vouchers.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.vouchers.api.helpers.VoucherHelper
import com.fensanix.features.vouchers.ui.adapter.VoucherListAdapter
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.intersects
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.puffin.R as PuffinR
import com.fensanix.puffin.databinding.FragmentVouchersBinding
import com.fensanix.puffin.di.puffinComponent
import javax.inject.Inject

class VoucherListFragment : BaseFragment() {

    /**
     * Injected in onActivityCreated, which runs before onResume first reads it in loadVouchers.
     */
    @Inject
    lateinit var voucherHelper: VoucherHelper

    /**
     * Set while a fetch is in flight; loadVouchers uses it to drop overlapping requests, and
     * refreshUiState uses it to show the spinner.
     */
    private var isLoading = false

    private val adapter = VoucherListAdapter()

    /**
     * Saved on pause and restored once the list reloads, e.g. item 3 with its top at -40px comes
     * back at the same spot.
     */
    private var scrollPosition = 0
    private var scrollOffset = 0

    override val binding: FragmentVouchersBinding by FragmentViewBindingPropertyDelegate(this, FragmentVouchersBinding::inflate)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireContext().puffinComponent()
            .vouchersComponent()
            .inject(this)
    }

    override fun onResume() {
        super.onResume()
        populateUi()
    }

    override fun onPause() {
        super.onPause()
        // The cast holds because populateUi always installs a LinearLayoutManager.
        scrollPosition = (binding.recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // With no visible children the offset falls back to 0.
        scrollOffset = binding.recycler.getChildAt(0)?.top ?: 0
    }

    private fun loadVouchers() {
        if (isLoading) {
            return
        }
        isLoading = true
        // The three callbacks are success, error with a message, and network failure; each one
        // clears isLoading first.
        voucherHelper.getVouchers(lifecycleScope, {
            isLoading = false
            // A response without embedded vouchers becomes an empty list, so the empty state is
            // shown.
            adapter.items = it.embeds?.voucher ?: arrayListOf()
            refreshUiState()
            (binding.recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollPosition, scrollOffset)
        }, { message, _ ->
            isLoading = false
            refreshUiState()
            // A null message falls back to the generic server error, shown in the Error style.
            showSnackbar(message ?: str(PuffinR.string.Error_Generic_Server_Error), false)
        }, {
            isLoading = false
            showNetworkError()
        })
    }

    private fun populateUi() {
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(context)
        // populateUi runs on every resume, so old decorations are cleared here to keep dividers
        // from stacking up.
        binding.recycler.removeAllItemDecorations()
        // Divider only between rows: with 3 items, positions 0 and 1 get one and the last row does
        // not.
        binding.recycler.addItemDecoration(
            SomeDividerItemDecoration(
                requireContext(),
                orientation = DividerItemDecoration.VERTICAL,
                conditionForDivider = { position, _, adapter ->
                    position < adapter.itemCount - 1
                })
        )
        binding.recycler.addItemDecoration(BottomShadowDivider(requireContext()))
        binding.buyGift.setOnClickListener {
            startActivity(
                it.context.puffinComponent().ticketsUiModule().createTopupsIntent(
                    it.context,
                    fromGift = true
                )
            )
        }
        loadVouchers()
        // Called right after starting the fetch, while isLoading is normally still true, so the
        // spinner shows.
        refreshUiState()
    }

    private fun refreshUiState() {
        // Hide everything first, then make visible exactly the set picked by the when below.
        binding.progressBar.visibility = View.GONE
        binding.recyclerGroup.visibility = View.GONE
        binding.empty.visibility = View.GONE
        binding.buyGift.visibility = View.GONE
        when {
            isLoading -> arrayOf<View>(binding.progressBar)
            adapter.itemCount == 0 -> arrayOf<View>(binding.empty, binding.buyGift)
            adapter.itemCount > 0 -> arrayOf<View>(binding.recyclerGroup, binding.buyGift)
            else -> null
        }?.forEach { it.visibility = View.VISIBLE }
        // Highlight the ticker while it overlaps the list
        binding.recycler.post {
            // Deferred with post so the overlap check uses bounds laid out after the visibility
            // changes above.
            val toBeFloating = binding.visibilityTicker.intersects(binding.recycler)
            binding.visibilityTicker.setBackgroundColor(
                if (toBeFloating) PuffinR.attr.info_primary.resolveColor(binding.visibilityTicker.context)
                else ContextCompat.getColor(binding.visibilityTicker.context, android.R.color.transparent)
            )
            binding.visibilityTicker.setTextColor(
                if (toBeFloating) PuffinR.attr.text_info_primary.resolveColor(binding.visibilityTicker.context)
                else PuffinR.attr.accent_primary.resolveColor(binding.visibilityTicker.context)
            )
        }
    }

    private fun showSnackbar(snackbarText: String, positive: Boolean = true) {
        // Skipped when the fragment has no activity, since the snackbar is attached to the
        // activity's root_view.
        if (activity != null) {
            SnackbarUtils.queueSnackbar(
                requireActivity().findViewById(PuffinR.id.root_view),
                snackbarText,
                if (positive) SnackbarUtils.Style.Success else SnackbarUtils.Style.Error
            )
        }
    }

    private fun showNetworkError() {
        if (activity != null) {
            binding.progressBar.visibility = View.GONE

            SnackbarUtils.queueSnackbar(
                requireActivity().findViewById(PuffinR.id.root_view),
                str(PuffinR.string.generic_network_error),
                str(PuffinR.string.common_retry),
                { _: View ->
                    binding.progressBar.visibility = View.VISIBLE
                    // The retry button shows the spinner again and starts a new fetch.
                    loadVouchers()
                },
                SnackbarUtils.Style.Error
            )
        }
    }
}
