package com.fensanix.features.journeyplanner.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.fensanix.features.journeyplanner.ui.view.JourneyPlannerDateSettingsDialog
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.moose.R

/**
 * The navigation actions that leave the planner's search screen, in the form the Navigation
 * safe-args plugin gives them.
 */
class JourneyPlannerViewPagerFragmentDirections private constructor() {

    private data class ActionJourneyPlannerViewPagerFragmentToJourneyPlannerDateSettingsDialog(
        val settings: JourneyPlannerViewModel.JourneySettings
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_journeyPlannerViewPagerFragment_to_journeyPlannerDateSettingsDialog

        override val arguments: Bundle
            get() = Bundle().apply { putParcelable(JourneyPlannerDateSettingsDialog.ARG_SETTINGS, settings) }
    }

    companion object {
        /** Opens the date settings dialog on the current settings. */
        fun actionJourneyPlannerViewPagerFragmentToJourneyPlannerDateSettingsDialog(
            settings: JourneyPlannerViewModel.JourneySettings
        ): NavDirections = ActionJourneyPlannerViewPagerFragmentToJourneyPlannerDateSettingsDialog(settings)
    }
}
