/*
 * Hosts the journey planner's navigation graph in the drawer activity and turns the view model's
 * intents into nav controller moves. bindVm links the toolbar to the controller and shows the tab
 * layout only on the plan destination. It then observes intents. A Results intent holding exactly
 * one journey that departs today goes straight to viewing that plan. An empty result shows an
 * error snackbar, and any other result opens the results screen.
 */
package com.fensanix.features.journeyplanner.ui.activity

import android.content.Context
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel.Intent.Results
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel.Intent.Search
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel.Intent.ViewPlan
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityJourneyPlannerBinding
import com.fensanix.moose.di.mooseComponent
import org.joda.time.DateTime
import org.joda.time.LocalDate
import javax.inject.Inject

class JourneyPlannerActivity :
    NavigationDrawerBaseActivity() {

    /**
     * Intent extra keys; each key's value is the same as its constant name.
     */
    companion object {
        const val EXTRA_LOCATION = "EXTRA_LOCATION"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_SAVED_JOURNEY = "EXTRA_SAVED_JOURNEY"
        const val EXTRA_WIDGET_LAUNCH = "EXTRA_WIDGET_LAUNCH"
    }

    @Inject
    internal lateinit var viewModelFactory: JourneyPlannerViewModel.Factory
    override val binding by ViewBindingPropertyDelegate(this, ActivityJourneyPlannerBinding::inflate)
    /**
     * The viewModel factory lambda reads the lateinit viewModelFactory, so this injection must
     * have run before viewModel is first accessed.
     */
    override val injector: (Context) -> Unit = { it.mooseComponent().journeyPlannerComponent().inject(this) }
    private val viewModel: JourneyPlannerViewModel by viewModels { StateViewModelFactory(viewModelFactory, this) }

    override fun bindVm() {
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController

        // Lets the nav controller drive the toolbar title and up or drawer button, using the base
        // class's navigation drawer.
        getToolbar()?.setupWithNavController(navController, navigationDrawer)

        navController.addOnDestinationChangedListener { _, destination, _ ->
            tablayout?.setVisible(destination.id == R.id.journeyPlannerPlanFragment)
        }

        viewModel.intent.observe(this) { intent ->
            if (intent.dest != -1
                && intent.dest != navController.currentDestination?.id
            ) {
                when (intent) {
                    is Search -> navController.navigate(intent.dest)
                    is ViewPlan -> navController.navigate(intent.dest)
                    is Results -> {
                        val result = intent.response
                        // Example: a single journey whose first leg leaves at any time today is
                        // kept; two journeys, or one leaving tomorrow, give null. The first leg
                        // must exist and have a departure time, or this throws.
                        val today = result
                            .takeIf { it.size == 1 }
                            ?.first()
                            ?.takeIf {
                                DateTime(it.legs.first().departureDateTime!!)
                                    .toLocalDate() == LocalDate()
                            }
                        // Hands the single journey of today back to the view model instead of
                        // navigating to the results list.
                        if (today != null) {
                            viewModel.viewPlan(today)
                        } else if (result.isEmpty()) {
                            // No journeys: the current screen stays and an error snackbar is
                            // queued.
                            SnackbarUtils.queueSnackbar(
                                snackbar,
                                str(R.string.journey_planner_error_no_journeys),
                                SnackbarUtils.Style.Error
                            )
                        } else {
                            // Several journeys, or one that does not leave today, open the results
                            // destination carried by the intent.
                            navController.navigate(intent.dest)
                        }
                    }
                }
            }
        }
    }
}
