/*
 * Shows the list of top-ups in a RecyclerView and drives voucher redemption from it, using a
 * TicketingViewModel shared with the host activity. The view model's state, observed in bindVm,
 * fills the adapter, shows or hides the redeem progress dialog, and opens either the login screen
 * or the payment success screen. When the location-sort feature is on and the screen is the root,
 * a location flow started in init sets the adapter's permission state and location filter. One
 * adapter instance is shared by that flow, bindUi and bindVm, and each of them changes its fields
 * and then rebinds it.
 */
package com.fensanix.features.tickets.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.ApiResponse
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.features.tickets.ui.adapter.TopupListAdapter
import com.fensanix.features.tickets.ui.adapter.viewholders.OperatorHeaderViewHolder
import com.fensanix.features.tickets.ui.adapter.viewholders.UserTicketViewHolder
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.getBaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.moose.ui.dialog.GpsDialog
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentListTopupsBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.user.di.userComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TopupsListFragment : BaseFragment() {
    override val injector: (context: Context) -> Unit = {
        it.puffinComponent().ticketsComponent().inject(this)
    }

    private val viewStateDelegate by lazy { ViewStateDelegate(requireContext()) }
    private val redeemProgress by lazy { CustomProgressDialog(requireContext(), str(R.string.redeeming_indicator)) }
    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentListTopupsBinding::inflate)

    @Inject internal lateinit var locationRepository: LocationRepository

    /**
     * True when the host is TicketingActivity, otherwise the isRoot flag of a TopupsListActivity
     * host, and false for any other host. It is lazy, so the first read must happen while the
     * fragment is attached, because requireActivity throws otherwise.
     */
    private val isRoot: Boolean by lazy {
        when {
            requireActivity() is TicketingActivity -> true
            else -> (activity as? TopupsListActivity)?.isRoot ?: false
        }
    }

    @Inject internal lateinit var viewModelFactory: TicketingViewModel.Factory
    /**
     * Scoped to the activity, so every fragment in the same host shares one view model and its
     * state.
     */
    private val viewModel by activityViewModels<TicketingViewModel> {
        StateViewModelFactory(viewModelFactory, this)
    }

    /**
     * Created once for each fragment instance rather than each view, so the permission state and
     * location filter set by the flow persist when the view is recreated.
     */
    private val adapter = TopupListAdapter()

    init {
        // The block waits until the lifecycle reaches CREATED, so isRoot and the lateinit
        // locationRepository are read then and not during construction.
        lifecycleScope.launchWhenCreated {
            if (frameworkComponent().config().features.ticketingLocationSort && isRoot) {
               // Collection runs only while the lifecycle is at least STARTED, and it restarts
               // when the lifecycle returns to STARTED.
               locationRepository.locationFlow()
                   .flowWithLifecycle(lifecycle)
                   .onEach {
                       // Each result sets the adapter's permission row state, and
                       // notifyDataSetChanged then rebinds every row, since both the row and the
                       // filter can change.
                       when (it) {
                           is LocationRepository.Result.PermissionRequired -> {
                               adapter.showPermission = TopupListAdapter.PermissionState.Ask
                               adapter.notifyDataSetChanged()
                           }
                           is LocationRepository.Result.LocationUpdate -> {
                               // The repository is closed on the first location fix, and that
                               // location is kept as the adapter's filter. The type 6 divider rule
                               // below also reads this filter.
                               locationRepository.close()
                               adapter.locationFilter = it.location
                               adapter.showPermission = TopupListAdapter.PermissionState.Hide
                               adapter.notifyDataSetChanged()
                           }
                           is LocationRepository.Result.Listening -> {
                               adapter.showPermission = TopupListAdapter.PermissionState.Searching
                               adapter.notifyDataSetChanged()
                           }
                           else -> {
                               adapter.showPermission = TopupListAdapter.PermissionState.Hide
                               adapter.notifyDataSetChanged()
                           }
                       }
                   }.launchIn(this)
           }
        }
    }

    override fun bindArguments(args: Bundle?) {
        super.bindArguments(args)
        // Defaults to false when there is no activity, no intent or no from_gift extra.
        adapter.fromGift = activity?.intent?.getBooleanExtra("from_gift", false) ?: false
    }

    override fun bindUi() {
        PuffinTracker.currentPage(requireActivity())

        adapter.root = isRoot
        // The outcome of the redeem arrives later through the Posting, ApiError, LoginRequired and
        // VoucherRedeem states handled in bindVm.
        adapter.redeemCode = { code -> viewModel.redeemCode(code) }
        // This is the same condition as in init, so the permission action and callback are wired
        // only when the location flow is running.
        if (frameworkComponent().config().features.ticketingLocationSort && isRoot) {
            adapter.permissionAction = {
                locationRepository.requestPermission(getBaseActivity())
            }
            getBaseActivity().permissionCallback = {
                if (locationRepository.permissionResult()) {
                    // user granted permission, nothing to do here
                } else {
                    GpsDialog(requireContext()).show()
                }
            }
        }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        // Clears any decorations first, so calling bindUi again does not stack a second pair on
        // the recycler.
        binding.recycler.removeAllItemDecorations()

        // decides per adapter view type whether an item gets the bottom shadow
        val divider = BottomShadowDivider(requireContext()) { currentItemPosition, _, _ ->
            return@BottomShadowDivider when (adapter.getItemViewType(currentItemPosition)) {
                // These view types always get the shadow.
                4, 9, 10 -> true

                // These view types get the shadow only when they are the last item of their group.
                3, 5, 7 -> {
                    adapter.isLastItem(currentItemPosition)
                }

                // This row gets the shadow only while the adapter is collapsed.
                11 -> !adapter.isExpanded

                6 -> {
                    // The shadow also needs a following item that is not type 11. Example: a last
                    // type 6 row at position 5, with no filter and itemCount 6, gives 5 + 1 < 6,
                    // which is false, so no shadow is drawn.
                    adapter.isLastItem(currentItemPosition) && (adapter.isExpanded || adapter.locationFilter == null)
                            && currentItemPosition + 1 < adapter.itemCount
                            && adapter.getItemViewType(currentItemPosition + 1) != 11
                }

                else -> false
            }
        }

        // The plain divider is drawn only where the shadow is not, so a gap never gets both. It is
        // also skipped for user ticket rows, operator headers and type 99 items.
        binding.recycler.addItemDecoration(
            SomeDividerItemDecoration(requireContext()) { currentItemPosition, holder, currentAdapter ->
                !divider.showDivider(currentItemPosition, holder, currentAdapter)
                        && holder !is UserTicketViewHolder
                        && holder !is OperatorHeaderViewHolder
                        && holder.itemViewType != 99
            }
        )

        // The shadow is added after the plain divider, so it is drawn after it.
        binding.recycler.addItemDecoration(divider)
    }

    override fun bindVm() {
        // Bound to the view lifecycle, so no state reaches a destroyed view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is TicketingViewModel.ViewState.Posting -> {
                    // Every redeem outcome below dismisses this dialog, but the Topups state and
                    // any other state leave it as it is.
                    redeemProgress.show()
                }
                is TicketingViewModel.ViewState.ApiError -> {
                    redeemProgress.dismiss()
                }
                is TicketingViewModel.ViewState.LoginRequired -> {
                    redeemProgress.dismiss()
                    // The cast requires LoginRequired to carry an ApiResponse.Error. Its error
                    // value is passed on as the voucher code that VoucherRedeemActivity receives
                    // after login.
                    val error = state.error as ApiResponse.Error
                    val intent = requireActivity().userComponent().loginUiModule().createLoginIntent(requireContext())
                    intent.putExtra("extra.notice", str(R.string.voucher_redeem_requires_login))
                    intent.putExtra("extra.forward_intent_class", VoucherRedeemActivity::class.java.name)
                    intent.putExtra("extra.forward_intent_args", bundleOf("extra_voucher_code" to error.error))
                    requireContext().startActivity(intent)
                }
                is TicketingViewModel.ViewState.VoucherRedeem -> {
                    redeemProgress.dismiss()
                    // The success screen opens only when the voucher embeds a ticket, and
                    // otherwise only the dialog is dismissed.
                    state.voucher.embeds.ticket?.let {
                        // tracking
                        PuffinTracker.voucherRedeemed(requireContext())
                        val intent = Intent(requireContext(), PaymentSuccessActivity::class.java)
                        intent.putExtra("extra.ticket_id", it.id)
                        intent.putExtra("extra.from_voucher", true)
                        requireContext().startActivity(intent)
                    }
                }
                is TicketingViewModel.ViewState.Topups -> {
                    // The first argument is true only under TicketingActivity, which is not the
                    // same as isRoot, since isRoot can also be true under TopupsListActivity.
                    adapter.setTopups(
                        activity is TicketingActivity,
                        state.favourites,
                        state.topups,
                        state.categories,
                        state.coverage,
                        state.grouped,
                        state.operator
                    )
                }
                else -> { }
            }
        }
    }
}
