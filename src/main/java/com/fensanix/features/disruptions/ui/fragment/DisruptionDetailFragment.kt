/*
 * Shows one disruption on screen. A collector started in the fragment's initializer receives
 * repository results from the view model and fills the binding with the header, description, first
 * active period, info link, affected lines and stop chips. When there is no usable disruption, it
 * finishes the host activity instead. The disruption id is read from the fragment arguments and
 * handed to the view model only on a first creation, not on a restore.
 */
package com.fensanix.features.disruptions.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.ui.viewmodel.DisruptionDetailViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.asDateTime
import com.fensanix.framework.util.dateTimePairToDateTimeRange
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.getDrawable
import androidx.core.view.isVisible
import com.fensanix.framework.util.openUrl
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityDisruptionDetailBinding
import com.fensanix.moose.di.mooseComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DisruptionDetailFragment : BaseFragment() {

    /**
     * Fills the lateinit viewModelFactory, so it must have run before viewModel is first read, or
     * the factory lambda throws.
     */
    override val injector: (Context) -> Unit = {
        it.mooseComponent()
            .disruptionsComponent().inject(this)
    }

    override val binding: ActivityDisruptionDetailBinding by
    FragmentViewBindingPropertyDelegate(this, ActivityDisruptionDetailBinding::inflate)

    @Inject
    internal lateinit var viewModelFactory: DisruptionDetailViewModel.Factory
    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes.
     */
    private val viewModel: DisruptionDetailViewModel by viewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    init {
        // The coroutine waits for the CREATED state, and flowWithLifecycle (STARTED by default)
        // collects only while started, restarting collection each time the fragment returns to
        // that state.
        lifecycleScope.launchWhenCreated {
            viewModel.disruption.flowWithLifecycle(lifecycle).onEach {
                // A Success rebuilds the screen; any other result closes the host activity.
                when(it){
                    is DisruptionsRepository.Result.Success -> {
                        // Nothing to show without a disruption, so close the screen
                        val disruption = it.disruptions.firstOrNull() ?: run {
                            requireActivity().finish()
                            return@onEach
                        }

                        // Each emission rebuilds the sections from scratch, so without clearing,
                        // stop chips from earlier emissions would pile up as duplicates.
                        binding.servicesContainer.removeAllViews()
                        binding.stopsContainer.removeAllViews()
                        binding.divider.setVisible(false)

                        binding.alertTitle.text = disruption.header
                        binding.alertDetail.text = disruption.description

                        // Only the first period is shown. If start is set and end is null, the
                        // pair passed on is (startDateTime, null). With no periods, dates keeps
                        // whatever it showed before.
                        disruption.activePeriods.firstOrNull()?.apply {
                            binding.dates.text = (start?.asDateTime() to end?.asDateTime()).dateTimePairToDateTimeRange()
                            binding.dates.setVisible(true)
                        }

                        disruption.links.info?.apply {
                            binding.associatedLink.setVisible(true)
                            // The underline span runs from 0 to the href length, so the whole link
                            // text is underlined.
                            binding.associatedLink.text = SpannableString(this.href).apply {
                                setSpan(UnderlineSpan(), 0, length, 0)
                            }
                            // The external-link icon, tinted with the text_base1_primary attribute
                            // colour, goes in the start position only.
                            binding.associatedLink
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    getDrawable(
                                        binding.associatedLink.context,
                                        R.drawable.ic_nav_external_link,
                                        resolveColor(R.attr.text_base1_primary, requireContext()),
                                    ),
                                    null,
                                    null,
                                    null
                                )
                            // The click opens the same href that is shown as the label.
                            binding.associatedLink.setOnClickListener {
                                this.href.openUrl(it.context)
                            }
                        }

                        val lines = disruption.embeds.lines

                        // Rendered by the custom container from the lines list, with its alert
                        // icon turned off.
                        binding.servicesContainer.showAlertIcon = false
                        binding.servicesContainer.lines = lines

                        // Heading and container are toggled together, so an empty list hides the
                        // whole services section.
                        binding.affectedServices.setVisible(lines.isNotEmpty())
                        binding.servicesContainer.setVisible(lines.isNotEmpty())

                        val stops = disruption.embeds.stops
                        // Each stop becomes a centred chip with 8dp horizontal and 2dp vertical
                        // padding over the stop indicator background.
                        stops.forEach {
                            binding.stopsContainer.addView(
                                TextView(binding.stopsContainer.context).apply {
                                    text = it.commonName
                                    background = resolveDrawable(
                                        R.drawable.stop_indicator_background, this.context
                                    )
                                    gravity = Gravity.CENTER
                                    typeface =  ResourcesCompat.getFont(this.context, R.font.medium)
                                    // getDimension already returns pixels, so the size is applied
                                    // in PX to avoid scaling it a second time.
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        this.resources.getDimension(R.dimen.passenger_body_size),
                                    )
                                    setPadding(
                                        8.dip(this.context),
                                        2.dip(this.context),
                                        8.dip(this.context),
                                        2.dip(this.context)
                                    )
                                }
                            )
                        }

                        binding.affectedStops.setVisible(stops.isNotEmpty())
                        binding.stopsContainer.setVisible(stops.isNotEmpty())

                        // Runs after both sections have set their visibility, so the divider
                        // appears only when at least one of them is shown.
                        binding.divider.setVisible(
                            binding.stopsContainer.isVisible || binding.servicesContainer.isVisible
                        )
                    }
                    else -> requireActivity().finish()
                }
            }.launchIn(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On a restore the view model keeps its own id, so it is not overwritten from the
        // arguments.
        if (savedInstanceState == null) {
            // A missing argument or bundle becomes an empty string rather than null.
            viewModel.disruptionId = arguments?.getString("extra_disruption").orEmpty()
        }
    }
}
