package com.fensanix.features.linejourney.ui.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.linejourney.api.JourneyRetrievedEvent
import com.fensanix.features.linejourney.api.ListStopVisitSelectedEvent
import com.fensanix.features.linejourney.api.MapStopVisitSelectedEvent
import com.fensanix.features.linejourney.api.MapStopVisitSelectionRemovedEvent
import com.fensanix.features.linejourney.api.NotificationSelectedEvent
import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.fensanix.features.linejourney.api.RefreshEvent
import com.fensanix.features.linejourney.ui.adapter.LineJourneyListAdapter
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyListBinding

/**
 * The journey's stops with their times, in the line journey screen's bottom sheet (list_fragment).
 * A stop picked here or on the map is selected; the button under the selection sets or removes
 * the destination alert on it, which the activity confirms after its checks.
 */
class LineJourneyListFragment : BaseFragment() {

    override val binding: FragmentJourneyListBinding by FragmentViewBindingPropertyDelegate(
        this,
        FragmentJourneyListBinding::inflate
    )

    internal val adapter = LineJourneyListAdapter()

    override fun bindUi() {
        binding.visits.layoutManager = LinearLayoutManager(requireContext())
        binding.visits.adapter = adapter

        binding.destinationAlert.setOnClickListener {
            val visit = adapter.selectedVisit ?: return@setOnClickListener
            // A visit with an alert drops it; any other visit asks for one. Delete events are the
            // activity's own notice that an alert went, so a drop is sent as a plain "not add".
            FlowBus.publish(NotificationSelectedEvent(adapter.journey, visit, !visit.hasAlert, false))
        }
    }

    override fun bindVm() {
        val scope = viewLifecycleOwner.lifecycleScope
        FlowBus.subscribe<JourneyRetrievedEvent>(scope) {
            adapter.journey = it.pinnedJourney
            binding.visits.scrollToPosition(adapter.getStartingStopPosition().coerceAtLeast(0))
            showAlertButton()
        }
        FlowBus.subscribe<ListStopVisitSelectedEvent>(scope) { select(it.visit) }
        FlowBus.subscribe<MapStopVisitSelectedEvent>(scope) { select(it.visit) }
        FlowBus.subscribe<MapStopVisitSelectionRemovedEvent>(scope) { select(null) }
        FlowBus.subscribe<RefreshEvent>(scope) {
            adapter.notifyDataSetChanged()
            showAlertButton()
        }
    }

    private fun select(visit: PinnedLineStopVisit?) {
        adapter.selectedVisit = visit
        adapter.getSelectedVisitPosition().takeIf { it >= 0 }?.let { binding.visits.scrollToPosition(it) }
        showAlertButton()
    }

    /** The alert button shows under a selected stop, worded for adding or removing its alert. */
    private fun showAlertButton() {
        val visit = adapter.selectedVisit
        binding.destinationAlert.setVisible(visit != null && adapter.journey != null)
        binding.destinationAlert.text = str(
            if (visit?.hasAlert == true) R.string.line_journey_destination_alert_remove
            else R.string.line_journey_destination_alert_add
        )
    }
}
