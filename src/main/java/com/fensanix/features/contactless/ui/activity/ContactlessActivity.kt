/*
 * Hosts the contactless screens in a navigation-drawer activity and connects the nav controller,
 * the toolbar and a ContactlessViewModel built from the launching intent's extras. bindArguments
 * acts on the route and newSource extras set by ContactlessUiModule. Two flows are collected only
 * while the activity is resumed. State drives a loading dialog during tokenisation, and actions
 * open the tokenisation form, report errors or confirm deletions. All dialog changes go through
 * setProgress, and onResume restarts the tokenisation check when the user returns with
 * tokenisation still pending.
 */
package com.fensanix.features.contactless.ui.activity

import android.content.Context
import android.os.Bundle

import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.openUrl
import com.fensanix.framework.util.showSnackbar
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityContactlessBinding
import com.fensanix.puffin.di.puffinComponent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ContactlessActivity : NavigationDrawerBaseActivity() {

    @Inject
    internal lateinit var viewModelFactory: ContactlessViewModel.Factory

    private var progress: CustomProgressDialog? = null
    /**
     * Only its children are cancelled. This happens in onResume, in onDestroy and before opening
     * the tokenisation form, so a stale check never outlives the screen state it was started for.
     */
    internal var tokeniserJob: Job? = null

    override val injector: (context: Context) -> Unit = { _ ->
        puffinComponent(this).contactlessComponent().inject(this)
    }

    override val binding by ViewBindingPropertyDelegate(this, ActivityContactlessBinding::inflate)

    private val viewModel: ContactlessViewModel by viewModels()

    /**
     * The launching intent's extras are handed to the factory, so the view model sees the same
     * route and flags as bindArguments.
     */
    override val vmFactory: () -> StateViewModelFactory<ContactlessViewModel> = {
        StateViewModelFactory(viewModelFactory, this, intent.extras)
    }

    /**
     * Dismisses the current dialog before replacing it, so this field holds at most one dialog.
     * Passing null only dismisses.
     */
    private fun setProgress(dialog: CustomProgressDialog?) {
        progress?.dismiss()
        progress = dialog
    }

    override fun onResume() {
        super.onResume()
        // Returning from the form opened by Tokenise resumes the activity, so the old check is
        // cancelled and its dialog cleared before a fresh check starts.
        tokeniserJob?.cancelChildren()
        setProgress(null)

        if (viewModel.viewState.isTokenising) {
            tokeniserJob = viewModel.checkTokenisation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tokeniserJob?.cancelChildren()
    }

    override fun bindArguments(args: Bundle?) {
        args?.apply {
            // Determine if an initial route needs to be given to the navigation controller
            if (containsKey("route")) {
                val route = getInt("route")
                // The value -1 is treated as "no route", and the default start destination stays.
                if (route != -1) {
                    // Arguments are bound before the view, so the host is reached through the
                    // binding, whose inflation adds the NavHostFragment.
                    binding.navHostFragment.getFragment<NavHostFragment>()
                        .navController.navigate(route)
                }
            }
        }

        // Show a snackbar if adding a new source
        if (args?.get("newSource") == true) {
            with(SnackbarUtils) {
                queueSnackbar(snackbar,
                    str(R.string.contactless_source_added),
                    SnackbarUtils.Style.Success,
                )
            }

            // Removed so that binding the same bundle again does not queue the snackbar a second
            // time.
            args.remove("newSource")
        }
    }

    override fun onBackPressed() {
        // Back always closes the activity rather than popping nested destinations.
        finish()
    }

    override fun bindUi() {
        val navHostFragment =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)

        getToolbar()?.setNavigationOnClickListener {
            // displayUp is kept current by the destination listener below.
            if (displayUp) finish() else openDrawer()
        }

        navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            displayUp = destination.id != R.id.chargesFragment
            // chargesFragment is the only destination that offers the drawer. Every other
            // destination shows an up arrow and keeps the drawer locked closed.
            navigationDrawer.setDrawerLockMode(
                if (destination.id == R.id.chargesFragment) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }
    }

    override fun bindVm() {
        lifecycleScope.launch {
            // Collection pauses below RESUMED and restarts on resume. A state still marked
            // tokenising therefore shows the dialog again, replacing any earlier one.
            viewModel.state
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .onEach { state ->
                    if (state.isTokenising) showTokenisationProgress()
                }
                .launchIn(this)

            // Both collectors are launched as children of the outer coroutine, so they stop
            // together with the lifecycle scope.
            viewModel.action
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .onEach { action ->
                    when (action) {
                        is ContactlessViewModel.ViewAction.Tokenise -> {
                            // Any running check is stopped before the user leaves for the external
                            // form. It is restarted in onResume.
                            tokeniserJob?.cancelChildren()
                            action.formUrl.openUrl(this@ContactlessActivity)
                        }

                        is ContactlessViewModel.ViewAction.ApiError -> {
                            setProgress(null)
                            // The error is nullable here. When it is null, the dialog is only
                            // dismissed and nothing is shown.
                            action.error?.showSnackbar(this@ContactlessActivity)
                        }

                        is ContactlessViewModel.ViewAction.SourceError -> {
                            setProgress(null)
                            action.error.showSnackbar(this@ContactlessActivity)
                        }

                        is ContactlessViewModel.ViewAction.SourceDeleted -> {
                            setProgress(null)
                            with(SnackbarUtils) {
                                queueSnackbar(snackbar,
                                    str(R.string.contactless_source_deleted),
                                    SnackbarUtils.Style.Success,
                                )
                            }
                        }

                        else -> Unit
                    }
                }
                .launchIn(this)

        }
    }

    internal fun showTokenisationProgress() {
        setProgress(
            CustomProgressDialog(
                this@ContactlessActivity,
                str(R.string.generic_loading),
            )
        )

        // setProgress has just stored a non-null dialog, so the assertion holds at this point.
        progress!!.show()
    }
}
