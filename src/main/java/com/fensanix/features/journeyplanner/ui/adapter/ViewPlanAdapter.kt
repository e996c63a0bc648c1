/*
 * Feeds a RecyclerView with one row per plan step, followed by an environment row and then a
 * feedback row. setPlanSteps replaces both the step copy and the row list, then forces a full
 * rebind. Each row's view type is the hash of its ViewType class, which onCreateViewHolder matches
 * to choose a layout and holder. Step rows are bound with the classes of their neighbouring steps,
 * and a tap reports the step and its position through stepClick.
 */
package com.fensanix.features.journeyplanner.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.EnvironmentViewHolder
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.FeedbackViewHolder
import com.fensanix.features.journeyplanner.ui.adapter.viewholder.PlanStepViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.moose.R

internal class ViewPlanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Defaults to a no-op, so taps before a handler is assigned do nothing.
     */
    var stepClick: (PlanStep, Int) -> Unit =
        { _: PlanStep, _: Int -> }

    private var searchHref = ""
    private val steps = mutableListOf<PlanStep>()
    private val items = mutableListOf<ViewType>()

    /**
     * The adapter keeps its own copies, so later changes to planSteps are not seen. An empty list
     * still yields two rows: environment and feedback.
     */
    fun setPlanSteps(planSteps: List<PlanStep>, href: String) {
        searchHref = href
        steps.clear()
        steps.addAll(planSteps)
        items.clear()
        planSteps.forEach { items.add(ViewType.Step(it)) }
        items.add(ViewType.Environment)
        items.add(ViewType.Feedback)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Counts plan steps only, without the two trailing rows. For example, 3 steps give stepCount 3
     * but getItemCount 5.
     */
    val stepCount: Int
        get() = steps.size

    override fun getItemViewType(position: Int): Int {
        // Every Step instance shares one class, so all step rows share one view type. Environment
        // and Feedback each have their own class.
        return items[position].javaClass.hashCode()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.Step::class.java.hashCode() -> {
                PlanStepViewHolder(parent.inflate(R.layout.list_journey_planner_plan_step, false))
            }
            ViewType.Environment::class.java.hashCode() -> {
                EnvironmentViewHolder(parent.inflate(R.layout.list_journey_planner_environment, false))
            }
            ViewType.Feedback::class.java.hashCode() -> {
                FeedbackViewHolder(parent.inflate(R.layout.list_journey_planner_plan_feedback, false))
            }
            else -> throw IllegalArgumentException("Unhandled holder for type $viewType")
        }
    }

    @Suppress("ComplexCondition")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlanStepViewHolder) {
            // getOrNull gives null before the first row. A non-step neighbour also yields a null
            // class, as for the last step, whose next row is Environment.
            val prevType: ViewType? = items.getOrNull(position - 1)
            val prevStepType: Class<out PlanStep>? = (prevType as? ViewType.Step)?.planStep?.javaClass
            val nextType: ViewType? = items.getOrNull(position + 1)
            val nextStepType: Class<out PlanStep>? = (nextType as? ViewType.Step)?.planStep?.javaClass
            val step = (items[position] as ViewType.Step).planStep
            holder.bind(step, prevStepType, nextStepType)

            // The position is the one captured at bind time, and each rebind replaces the
            // listener.
            holder.itemView.setOnClickListener { stepClick(step, position) }

        } else if (holder is EnvironmentViewHolder) {
            // Both trailing rows get the full step list rather than a single step.
            holder.bind(steps)
        } else if (holder is FeedbackViewHolder) {
            holder.bind(steps, searchHref)
        }
    }

    sealed class ViewType {
        data class Step(val planStep: PlanStep) : ViewType()
        object Environment : ViewType()
        object Feedback : ViewType()
    }
}
