/*
 * Renders one verification requirement: its title, its summary, and a card for each step of its
 * first workflow whose status is DONE or NEXT, added in step order. DONE cards start collapsed.
 * The first NEXT card starts expanded with no toggle, and later NEXT cards start collapsed and can
 * be toggled. Each card's action button label comes from the step's links. Clicking the button
 * passes the button, the requirement and the step to the callback.
 */
package com.fensanix.features.verification.ui.adapter.viewholder

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.verification.api.StepStatus
import com.fensanix.features.verification.api.VerificationRequirement
import com.fensanix.features.verification.api.WorkflowStep
import com.fensanix.framework.util.inflate
import androidx.core.view.isVisible
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListVerificationRequirementBinding
import com.github.chuross.library.ExpandableLayout

class VerificationRequirementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListVerificationRequirementBinding.bind(itemView)
    private val name = binding.verificationName
    private val description = binding.verificationDescription
    private val typeContainer = binding.typeContainer

    fun bind(requirement: VerificationRequirement, callback: (View, VerificationRequirement, WorkflowStep) -> Unit) {
        name.text = requirement.title
        description.text = requirement.summaryStr
        // The container is cleared and hidden because holders are recycled. It is shown again only
        // when a card is added, so a requirement with no workflow, or no DONE or NEXT steps, shows
        // no step area.
        typeContainer.removeAllViews()
        typeContainer.visibility = View.GONE

        // Only the first workflow is shown
        requirement.embeds.workflows.firstOrNull()?.let { workflow ->

            var nextFound = 0
            // nextFound counts the NEXT cards seen so far in this bind. For steps [DONE, NEXT,
            // NEXT], the first NEXT card gets count 1 and is expanded, and the second gets 2 and
            // is collapsed.
            workflow.steps.forEach { step ->
                if (step.status == StepStatus.DONE || step.status == StepStatus.NEXT) {

                    val stubView: View = when (step.status) {
                        StepStatus.DONE -> {
                            typeContainer.inflate(R.layout.stub_verification_completed_step).apply {
                                findViewById<View>(R.id.status).setVisible(true)
                                findViewById<View>(R.id.expand_collapse).setVisible(true)
                                // post queues the collapse to run later on the UI thread, after
                                // this card has been added to the container.
                                post { findViewById<ExpandableLayout>(R.id.expander).collapse(false) }
                            }
                        }
                        StepStatus.NEXT -> {
                            typeContainer.inflate(R.layout.stub_verification_next_step).apply {
                                nextFound++
                                if (nextFound == 1) {
                                    findViewById<View>(R.id.expand_collapse).setVisible(false)
                                    post { findViewById<ExpandableLayout>(R.id.expander).expand(false) }
                                } else {
                                    findViewById<View>(R.id.expand_collapse).setVisible(true)
                                    findViewById<ExpandableLayout>(R.id.expander).collapse(false)
                                }
                            }
                        }
                        else -> throw IllegalStateException()
                    }

                    // The toggle is attached only when the arrow is visible, so the first NEXT
                    // card cannot be collapsed. isExpanded is read before toggle(), so an expanded
                    // card turns its arrow by +180 degrees and a collapsed one by -180 over 250
                    // ms.
                    if (stubView.findViewById<View>(R.id.expand_collapse).isVisible) {
                        stubView.findViewById<View>(R.id.header).setOnClickListener {
                            val isExpanded = stubView.findViewById<ExpandableLayout>(R.id.expander).isExpanded
                            stubView.findViewById<ExpandableLayout>(R.id.expander).toggle()
                            stubView.findViewById<View>(R.id.expand_collapse).run {
                                animate().rotationBy((if (isExpanded) 180f else -180f)).setDuration(250).setInterpolator(
                                        LinearInterpolator()).start()
                            }
                        }
                    }

                    stubView.findViewById<TextView>(R.id.title).text = step.title
                    stubView.findViewById<TextView>(R.id.description).text = step.instruction
                    // The note line stays hidden unless the note is non-null and non-empty.
                    stubView.findViewById<TextView>(R.id.additional).apply {
                        setVisible(false)
                        step.note?.let {
                            if (it.isNotEmpty()) {
                                this.text = step.note
                                setVisible(true)
                            }
                        }
                    }
                    stubView.findViewById<Button>(R.id.action).apply {
                        visibility = View.VISIBLE
                        // Links are checked in the order selfie, locations, notification. The
                        // first non-null one sets the label, with a localized string used when its
                        // title is null. If none is set, the button is hidden.
                        when {
                            step.links.selfie != null -> {
                                text = step.links.selfie?.title ?: str(R.string.verification_add_a_photo)
                            }
                            step.links.locations != null -> {
                                text = step.links.locations?.title ?: str(R.string.verification_where_go_title)
                            }
                            step.links.notification != null -> {
                                text = step.links.notification?.title ?: str(R.string.verification_where_go_title)
                            }
                            else -> {
                                visibility = View.GONE
                            }
                        }
                        setOnClickListener {
                            callback(it as Button, requirement, step)
                        }
                    }
                    typeContainer.addView(stubView)
                    typeContainer.visibility = View.VISIBLE
                }
            }
        }
    }
}
