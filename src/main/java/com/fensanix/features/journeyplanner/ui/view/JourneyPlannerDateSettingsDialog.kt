package com.fensanix.features.journeyplanner.ui.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.DialogJourneyPlannerDateSettingsBinding
import org.joda.time.DateTime

/**
 * The planner's "depart at / arrive by" dialog, a destination of the planner's navigation graph
 * with the current settings as its argument "settings". OK sets the chosen direction and time on
 * the planner, Now plans for leaving now.
 */
class JourneyPlannerDateSettingsDialog : DialogFragment() {

    /** Whether the time given is the departure or the arrival. */
    enum class Choice { DepartAt, ArriveBy }

    // The planner activity made this view model before any of its screens could open the dialog.
    private val viewModel: JourneyPlannerViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogJourneyPlannerDateSettingsBinding.inflate(layoutInflater)
        val settings = BundleCompat.getParcelable(
            requireArguments(), ARG_SETTINGS, JourneyPlannerViewModel.JourneySettings::class.java
        ) ?: JourneyPlannerViewModel.JourneySettings()

        binding.dateSettingsChoice.check(
            if (settings.direction == Choice.ArriveBy) R.id.date_settings_arrive_by else R.id.date_settings_depart_at
        )
        // A missing or past time opens on now.
        val shown = settings.dateTime?.takeIf { it.isAfterNow } ?: DateTime.now()
        binding.dateSettingsDate.updateDate(shown.year, shown.monthOfYear - 1, shown.dayOfMonth)
        binding.dateSettingsTime.setIs24HourView(true)
        binding.dateSettingsTime.hour = shown.hourOfDay
        binding.dateSettingsTime.minute = shown.minuteOfHour

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(str(R.string.ok)) { _, _ ->
                val choice = if (binding.dateSettingsChoice.checkedRadioButtonId == R.id.date_settings_arrive_by) {
                    Choice.ArriveBy
                } else {
                    Choice.DepartAt
                }
                // DatePicker months count from 0, Joda's from 1.
                val dateTime = DateTime(
                    binding.dateSettingsDate.year, binding.dateSettingsDate.month + 1,
                    binding.dateSettingsDate.dayOfMonth, binding.dateSettingsTime.hour,
                    binding.dateSettingsTime.minute
                )
                viewModel.setPlanConfig(choice, dateTime)
            }
            .setNeutralButton(str(R.string.common_now)) { _, _ ->
                viewModel.setPlanConfig(Choice.DepartAt, null)
            }
            .setNegativeButton(str(R.string.generic_cancel), null)
            .create()
    }

    companion object {
        /** The name of the navigation argument, as the graph declares it. */
        const val ARG_SETTINGS = "settings"
    }
}
