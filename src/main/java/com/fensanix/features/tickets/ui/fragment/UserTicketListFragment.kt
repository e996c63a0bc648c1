/*
 * Shows the user's tickets above a heartbeat status bar and switches between two view states held
 * by a ViewStateDelegate: key 1 for the ticket list and STATE_CONNECTION for heartbeat disabled.
 * bindUi registers both states, sets up the recycler, click handlers and a scroll listener. bindVm
 * observes three LiveData streams of the activity-scoped TicketingViewModel. Ticket emissions fill
 * the adapter, schedule or cancel background workers and switch to state 1, while heartbeat
 * emissions show and restyle the bar. refreshIntersectStatus recolors the bar depending on whether
 * the last attached row overlaps it, and runs on scroll, on entering state 1 and on a
 * WrongDeviceTime date state.
 */
package com.fensanix.features.tickets.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.notifications.api.service.ExpiredTicketWorker
import com.fensanix.features.notifications.api.service.HeartbeatWorker
import com.fensanix.features.notifications.api.service.TicketRefreshWorker
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.features.tickets.ui.adapter.UserTicketListAdapter
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.intersects
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setImageResource
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.views
import com.fensanix.framework.util.whenActive
import com.fensanix.framework.util.whenInactive
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentListUserTicketsBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.PuffinTracker
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Minutes

class UserTicketListFragment : BaseFragment() {

    /**
     * Lives on the fragment rather than the view, so the heartbeat warning is tracked at most once
     * per fragment instance, even when the view is rebuilt.
     */
    private var heartbeatWarningTracked = false

    @Inject
    internal lateinit var viewModelFactory: TicketingViewModel.Factory

    @Inject
    internal lateinit var adapter: UserTicketListAdapter

    /**
     * Scoped to the host activity, so this fragment shares one TicketingViewModel with the
     * activity and any sibling fragment that asks for it the same way.
     */
    private val viewModel: TicketingViewModel by activityViewModels { StateViewModelFactory(viewModelFactory, this@UserTicketListFragment) }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val viewStateDelegate by lazy { ViewStateDelegate(requireContext()) }

    override val binding: FragmentListUserTicketsBinding by FragmentViewBindingPropertyDelegate(this, FragmentListUserTicketsBinding::inflate)

    /**
     * Fills viewModelFactory and adapter through the tickets component, which is reached from the
     * puffin component of the given context.
     */
    override val injector: (Context) -> Unit = { context -> context.puffinComponent().ticketsComponent().inject(this) }

    override fun bindUi() {
        requireActivity().setTitle(str(R.string.Menu_My_Tickets))

        PuffinTracker.currentPage(requireActivity())

        // List state: the recycler and both buttons belong to it, and on activation the bar colors
        // are recomputed against the rows now laid out.
        viewStateDelegate.states[1] = viewState {
            views { arrayListOf(binding.recycler, binding.addTicket, binding.redeemButton) }
            whenActive { refreshIntersectStatus() }
        }

        // Disabled state: shows the disabled layout and makes the bar INVISIBLE, so it keeps its
        // space, with transparent background and reset colors; leaving the state makes the bar
        // visible again.
        viewStateDelegate.states[STATE_CONNECTION] = viewState {
            views { arrayListOf(binding.heartbeatDisabledLayout) }
            whenActive {
                binding.heartbeatLayout.visibility = View.INVISIBLE
                binding.heartbeatLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
                binding.heartbeatStatusIcon.setImageResource(R.drawable.ic_ticket_heartbeat_help, resolveColor(R.attr.alt_accent_primary, requireContext()))
                binding.heartbeatStatusText.setTextColor(resolveColor(R.attr.error_primary, requireContext()))
            }
            whenInactive { binding.heartbeatLayout.setVisible(true) }
        }

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        // Clearing first keeps dividers from stacking if bindUi runs again on the same recycler.
        binding.recycler.removeAllItemDecorations()
        binding.recycler.addItemDecoration(SomeDividerItemDecoration(requireContext()))
        binding.recycler.addItemDecoration(BottomShadowDivider(requireContext()))

        binding.addTicket.setOnClickListener { view -> startActivity(Intent(view.context, TopupsListActivity::class.java)) }

        binding.redeemButton.setOnClickListener { view ->
            PuffinTracker.tappedRedeemVoucher(requireContext())
            startActivity(Intent(view.context, VoucherRedeemActivity::class.java))
        }

        // This click listener and the next one open the same heartbeat screen, built by the
        // tickets UI module.
        binding.heartbeatLayout.setOnClickListener { view -> startActivity(view.context.puffinComponent().ticketsUiModule().createHeartbeatIntent(view.context)) }
        binding.buttonHeartbeatInformation.setOnClickListener { view -> startActivity(view.context.puffinComponent().ticketsUiModule().createHeartbeatIntent(view.context)) }
        binding.buttonHeartbeatRefresh.setOnClickListener { view ->
            PuffinTracker.tappedHeartbeatRefresh(requireContext())

            // Both heartbeat views stay hidden until the next heartbeatState emission shows one of
            // them again.
            binding.heartbeatLayout.visibility = View.INVISIBLE
            binding.heartbeatDisabledLayout.setVisible(false)
            // Launched in the fragment's lifecycleScope, so the load is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch { viewModel.load(true) }
        }

        // Removes earlier listeners so that repeated bindUi calls don't run refreshIntersectStatus
        // more than once per scroll.
        binding.recycler.clearOnScrollListeners()
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                refreshIntersectStatus()
            }
        })
    }

    override fun bindVm() {
        // On every date state the adapter rebinds all rows; only WrongDeviceTime also recomputes
        // the bar colors.
        viewModel.dateState.observe(viewLifecycleOwner, { state ->
            if (state is TicketingViewModel.ViewState.WrongDeviceTime) refreshIntersectStatus()

            adapter.notifyDataSetChanged()
        })

        viewModel.heartbeatState.observe(viewLifecycleOwner, { state ->
            when (state) {
                is TicketingViewModel.HeartbeatState.Disabled -> viewStateDelegate.setState(STATE_CONNECTION)
                is TicketingViewModel.HeartbeatState.Warning -> {
                    // Shown before the one-time tracking so that the bar appears on every Warning
                    // emission, not only the first.
                    binding.heartbeatLayout.setVisible(true)
                    if (!heartbeatWarningTracked) {
                        heartbeatWarningTracked = true

                        // Minutes.minutesBetween counts whole minutes, so a refresh 90.5 minutes
                        // before now is reported as 90.
                        val now = DateTime()

                        PuffinTracker.showedHeartbeatWarning(
                            requireContext(), Minutes.minutesBetween(state.lastRefreshed, now).minutes
                        )
                    }

                    // The text is formatted by HeartbeatPreferences from lastRefreshed; the error
                    // colors set below can be replaced by refreshIntersectStatus on the next
                    // scroll.
                    binding.heartbeatStatusText.text =
                        HeartbeatPreferences(requireContext()).getHeartbeatLastConnectedText(state.lastRefreshed)
                    binding.heartbeatStatusText.setTextColor(resolveColor(R.attr.error_primary, requireContext()))
                    binding.heartbeatStatusIcon.setImageResource(
                        R.drawable.ic_ticket_heartbeat_help, resolveColor(R.attr.error_primary, requireContext())
                    )
                }
                is TicketingViewModel.HeartbeatState.Beat -> {
                    // Beat only shows the bar and updates its text; the colors stay as the last
                    // Warning or refreshIntersectStatus call left them.
                    binding.heartbeatLayout.setVisible(true)
                    binding.heartbeatStatusText.text =
                        HeartbeatPreferences(requireContext()).getHeartbeatLastConnectedText(state.lastRefreshed)
                }
                else -> {}
            }
        })

        viewModel.state.observe(viewLifecycleOwner, { state ->
            if (state is TicketingViewModel.ViewState.UserTickets) {
                // Each emission replaces the whole list held by the adapter.
                adapter.items = state.tickets

                // With no tickets the periodic refresh and the expired-ticket notification are
                // cancelled; with any tickets the refresh worker is woken instead.
                if (state.tickets.isEmpty()) {
                    TicketRefreshWorker.cancelTicketsRefresh(requireContext())
                    ExpiredTicketWorker.cancelExpiredTicketNotification(requireContext())
                } else {
                    TicketRefreshWorker.wakeUpAndRefreshTickets(requireContext())
                }

                // These steps run for empty and non-empty lists alike, after the cancel or wake
                // step above.
                PuffinWidgetUtils.updateWidgets(requireContext())
                HeartbeatWorker.scheduleHeartbeatNotification(requireContext())
                ExpiredTicketWorker.scheduleExpiredTicketNotification(requireContext())

                (requireActivity().application as BaseFrameworkApplication).updateAppShortcuts()
                // Entering state 1 triggers its whenActive block, which calls
                // refreshIntersectStatus.
                viewStateDelegate.setState(1)
            }
        })
    }

    /**
     * This method will check whether last item in [BaseFragment.binding.recycler]
     * intersects with [BaseFragment.binding.heartbeatLayout]
     */
    private fun refreshIntersectStatus() {
        // childCount counts only attached rows, not all items: with 5 attached rows index 4 is
        // read, and with none the takeIf yields null.
        val lastChild = binding.recycler.getChildAt(binding.recycler.childCount - 1).takeIf { binding.recycler.childCount - 1 >= 0 }
        // No attached row gives false, so the bar falls back to the default colors.
        val lastChildIntersects = lastChild?.let { binding.heartbeatLayout.intersects(it) } ?: false

        if (lastChildIntersects) {
            //If recycler's last item intersects with heartbeat layout, change colours to info ones.
            binding.heartbeatStatusIcon.setImageResource(
                R.drawable.ic_ticket_heartbeat_help, resolveColor(R.attr.text_info_primary, requireActivity())
            )
            // The background is filled only while a row overlaps; the default branch makes it
            // transparent again.
            binding.heartbeatLayout.setBackgroundColor(resolveColor(R.attr.info_primary, requireActivity()))
            binding.heartbeatStatusText.setTextColor(resolveColor(R.attr.text_info_primary, requireActivity()))
        } else {
            //By default, heartbeat's active state
            binding.heartbeatStatusIcon.setImageResource(
                R.drawable.ic_ticket_heartbeat_help, resolveColor(R.attr.alt_accent_primary, requireActivity())
            )
            binding.heartbeatLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            binding.heartbeatStatusText.setTextColor(resolveColor(R.attr.alt_accent_primary, requireActivity()))
        }
    }

    companion object {
        /**
         * Key for the disabled state in the delegate's states map and in setState; it must differ
         * from 1, the list state's key, or one state would replace the other.
         */
        const val STATE_CONNECTION = 7
    }
}
