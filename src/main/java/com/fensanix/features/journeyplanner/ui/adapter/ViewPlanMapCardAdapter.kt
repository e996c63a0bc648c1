/*
 * Builds ViewPager cards: one per plan step, then a final feedback card. Each page inflates a card
 * shell and adds it to the container. It then nests either a step row, reusing the list's view
 * holder with list-only decorations hidden, or a feedback card whose button opens a feedback form
 * with the plan's debug info. The card's root view is the page key: isViewFromObject compares
 * against it and destroyItem removes it.
 */
package com.fensanix.features.journeyplanner.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.PagerAdapter
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.features.journeyplanner.api.debugInfo
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.PlanStepViewHolder
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.util.layoutInflater
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.moose.databinding.ListJourneyPlannerPlanFeedbackCardBinding
import com.fensanix.moose.databinding.ListJourneyPlannerPlanStepBinding
import com.fensanix.moose.databinding.ListJourneyPlannerPlanStepCardBinding

internal class ViewPlanMapCardAdapter : PagerAdapter() {

    private var searchHref: String = ""
    private val steps = mutableListOf<PlanStep>()
    private val items = mutableListOf<ViewType>()

    /**
     * Unlike the list adapter, no environment card is added. An empty list yields only the
     * feedback card.
     */
    fun setPlanSteps(planSteps: List<PlanStep>, href: String) {
        searchHref = href
        steps.clear()
        steps.addAll(planSteps)
        items.clear()
        planSteps.forEach { items.add(ViewType.Step(it)) }
        items.add(ViewType.Feedback)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * Reporting every page as gone makes each notifyDataSetChanged destroy and rebuild all pages,
     * so cards never show stale steps.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Matches only the exact root view returned by instantiateItem.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The shell is inflated without attaching, so the next line adds it to the container
        // explicitly.
        val binding = ListJourneyPlannerPlanStepCardBinding.inflate(container.layoutInflater, container, false)
        container.addView(binding.root)

        when (val type = items[position]) {
            is ViewType.Step -> {
                val childBinding = ListJourneyPlannerPlanStepBinding.inflate(
                    binding.root.layoutInflater,
                    binding.cardContainer,
                    false
                )
                val stepHolder = PlanStepViewHolder(childBinding.root)
                binding.cardContainer.addView(stepHolder.itemView)
                // Binds with the step alone; no neighbour classes are passed, unlike in the list
                // adapter.
                stepHolder.bind(type.planStep)

                // Shows the time and hides the indicator, pipes, divider and extra space, so the
                // step stands alone on its card.
                childBinding.time.setVisible(true)
                childBinding.stepIndicator.setVisible(false)
                childBinding.pipeTop.setVisible(false)
                childBinding.pipeBottom.setVisible(false)
                childBinding.divider.setVisible(false)
                childBinding.extraSpace.setVisible(false)

                // Removes the button's bottom margin so it sits flush inside the card.
                childBinding.departuresButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = 0
                }
            }
            is ViewType.Feedback -> {
                val childBinding = ListJourneyPlannerPlanFeedbackCardBinding.inflate(
                    binding.root.layoutInflater,
                    binding.cardContainer,
                    false
                )
                binding.cardContainer.addView(childBinding.root)

                // The view is cast to Button, so this listener expects to be attached only to a
                // Button.
                childBinding.feedbackActionButton.setOnClickListener { view ->
                    val button = view as Button
                    // Tracking is recorded before the feedback form opens.
                    Tracker.tappedInlineFeedback(button.context)

                    // The steps and searchHref are read when tapped, so they reflect the latest
                    // setPlanSteps call rather than the values at inflation.
                    FeedbackUtils.openFeedbackForm(
                        button.context,
                        "JourneyPlannerPlanMapFragment",
                        steps.debugInfo(button.context, searchHref)
                    )
                }
            }
        }
        // The root view is returned as the page key used by isViewFromObject and destroyItem.
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem always returns a View.
        container.removeView(`object` as View)
    }

    sealed class ViewType {
        data class Step(val planStep: PlanStep) : ViewType()
        object Feedback : ViewType()
    }
}
