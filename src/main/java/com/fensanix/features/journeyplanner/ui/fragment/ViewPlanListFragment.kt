/*
 * Shows a journey plan as a list of steps, driven by the JourneyPlannerViewModel scoped to the
 * host activity, so its state is shared with the activity's other screens. bindUi sets up the
 * adapter, step clicks and the shadow divider. bindVm then observes state, and each emission with
 * a non-null viewPlan refreshes the adapter rows, the advert slot and the future-departure
 * caution. The view model's factory reads the injected viewModelFactory, so injection must run
 * before viewModel is first accessed.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.content.Context
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.features.journeyplanner.api.asSteps
import com.fensanix.features.journeyplanner.ui.adapter.ViewPlanAdapter
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.EnvironmentViewHolder
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.FeedbackViewHolder
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.PlanStepViewHolder
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyPlanListBinding
import com.fensanix.moose.di.mooseComponent
import javax.inject.Inject
import org.joda.time.DateTime

class ViewPlanListFragment : BaseFragment() {
    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentJourneyPlanListBinding::inflate)

    @Inject
    internal lateinit var viewModelFactory: JourneyPlannerViewModel.Factory

    /**
     * The lambda runs only on first access, so viewModelFactory must already be set by the
     * injector.
     */
    private val viewModel by activityViewModels<JourneyPlannerViewModel> {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val injector: (Context) -> Unit = {
        it.mooseComponent().journeyPlannerComponent().inject(this)
    }

    private val adapter = ViewPlanAdapter()

    override fun bindUi() {
        adapter.stepClick = { step, index -> viewModel.viewStep(step, index) }
        binding.plan.adapter = adapter
        binding.plan.layoutManager = LinearLayoutManager(requireContext())
        // Clearing first means that calling bindUi again on the same list does not stack a second
        // shadow divider.
        binding.plan.removeAllItemDecorations()
        // Shadow below the last plan step and below the environment/feedback items
        binding.plan.addItemDecoration(BottomShadowDivider(requireContext()) { position, viewHolder, _ ->
            (viewHolder is PlanStepViewHolder && position >= adapter.stepCount - 1)
                    || viewHolder is EnvironmentViewHolder
                    || viewHolder is FeedbackViewHolder
        })
    }

    override fun bindVm() {
        viewModel.state.observe(viewLifecycleOwner) {
            (it.viewPlan ?: return@observe).let { viewPlan ->
                val items = viewPlan.asSteps(requireContext())
                // A state without a link passes an empty string rather than null.
                adapter.setPlanSteps(items, it.link?.href ?: "")
                setAdvertView(items)
                setFuturePlanView(it)
            }
        }
    }

    // Warns when the journey departs after tomorrow has started
    private fun setFuturePlanView(state: JourneyPlannerViewModel.ViewState) {
        // Hiding the caution first clears one left over from an earlier state when this plan has
        // no departure time or departs sooner.
        binding.cautionFuturePlan.setVisible(false)
        val departureDateTime = state.viewPlan!!.legs.first().departureDateTime ?: return
        val tripDate = DateTime(departureDateTime)

        val tomorrowsDate = DateTime.now().plusDays(1).withTimeAtStartOfDay()
        val dayAfterTomorrowsDate = DateTime.now().plusDays(2).withTimeAtStartOfDay()

        // Example: if it is now Monday 15:00, a departure on Tuesday at 09:00 shows the tomorrow
        // text. A departure exactly at Wednesday 00:00 is not after the second bound, so it also
        // shows tomorrow. Wednesday at 08:00 shows the formatted date, and Tuesday at 00:00 shows
        // no caution.
        if (tripDate.isAfter(tomorrowsDate)) {
            binding.cautionFuturePlan.setVisible(true)
            if (tripDate.isAfter(dayAfterTomorrowsDate)) {
                binding.cautionFuturePlan.text =
                    R.string.jp_this_journey_departs.str(tripDate.asDateDisplay(false))
            } else {
                binding.cautionFuturePlan.text =
                    R.string.jp_this_journey_departs.str(R.string.jp_tomorrow.str())
            }
        }
    }

    private fun setAdvertView(steps: List<PlanStep>) {
        val shouldShowAdvert =
            steps.any { it is PlanStep.StopBoard || it is PlanStep.StopGetOff } && steps.isNotEmpty()
        binding.advertPlaceholder.setVisible(shouldShowAdvert)
        if (shouldShowAdvert) {
            // If the provider returns null, the placeholder keeps whatever children it already
            // has. Otherwise the old children are removed first, so repeated state emissions leave
            // only one advert view.
            mooseComponent().ticketAdvertViewProvider().invoke(binding.advertPlaceholder)
                ?.let {
                    binding.advertPlaceholder.removeAllViews()
                    binding.advertPlaceholder.addView(it)
                }
        }
    }
}
