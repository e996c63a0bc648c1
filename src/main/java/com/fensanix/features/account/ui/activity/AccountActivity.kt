/*
 * Hosts the account management screens in a navigation host and turns the AccountViewModel's two
 * flows into UI work. The action flow drives progress dialogs, result snackbars and back
 * navigation, and after a successful deletion it closes the screen and logs out. The intent flow
 * chooses the navigation destination. Both flows are collected in lifecycleScope only while the
 * activity is at least started. The progress property holds the single dialog on screen, and the
 * toolbar's up button either pops the nav stack or finishes when already on the manage fragment.
 */
package com.fensanix.features.account.ui.activity

import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.api.ApiResponse
import com.fensanix.features.account.ui.viewmodel.AccountViewModel
import com.fensanix.features.login.di.LoginUiModule
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityManageAccountBinding
import com.fensanix.user.di.userComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AccountActivity : BaseActivity() {

    // Dismisses any dialog already showing before replacing it
    var progress: CustomProgressDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    @Inject
    internal lateinit var viewModelFactory: AccountViewModel.Factory
    /**
     * viewModelFactory is lateinit, so injector must have run before viewModel is first read, or
     * the factory lambda throws.
     */
    private val viewModel by viewModels<AccountViewModel> { StateViewModelFactory(viewModelFactory, this) }

    override val binding: ActivityManageAccountBinding by ViewBindingPropertyDelegate(this, ActivityManageAccountBinding::inflate)

    override val injector: (Context) -> Unit = { userComponent(this@AccountActivity).accountComponent().inject(this) }
    override fun bindVm() {
        viewModel.action
            .flowWithLifecycle(lifecycle)
            .onEach {
                when (it) {
                    is AccountViewModel.ViewAction.NoOp -> {
                        // Assigning null runs the setter, which dismisses the current progress
                        // dialog.
                        progress = null
                    }
                    is AccountViewModel.ViewAction.NotLoggedIn -> {
                        finish()
                    }
                    is AccountViewModel.ViewAction.UsernameChangeRequested -> {
                        // Each request state shows a new dialog, and the setter dismisses any
                        // earlier one, so at most one stays on screen.
                        displayProgressDialog(str(R.string.update_account_progress_text))
                    }
                    is AccountViewModel.ViewAction.AccountDeleteRequested -> {
                        displayProgressDialog(str(R.string.delete_account_progress_text))
                    }
                    is AccountViewModel.ViewAction.RecoveryRequested -> {
                        displayProgressDialog(str(R.string.sending_password_reset_email))
                    }
                    is AccountViewModel.ViewAction.AccountRecovered -> {
                        displayResponseAndPop(str(R.string.Response_Password_Recovery), error = it.error)
                    }
                    is AccountViewModel.ViewAction.EmailChanged -> {
                        displayResponseAndPop(str(R.string.account_update_email_success), error = it.error)
                    }
                    is AccountViewModel.ViewAction.AccountDeleted -> {
                        // On failure the user stays here and sees an error snackbar. On success
                        // the activity finishes, a success launch toast is queued through
                        // frameworkPrefs, and logout runs through the first registered
                        // LoginUiModule; nothing happens if there is none.
                        if (it.error != null) {
                            displayErrorSnackbar(it.error)
                        } else {
                            finish()
                            frameworkComponent()
                                .frameworkPrefs()
                                .addLaunchToast(str(R.string.account_delete_success), SnackbarUtils.Style.Success)

                            frameworkComponent()
                                .uiModules()
                                .filterIsInstance<LoginUiModule>()
                                .firstOrNull()
                                ?.logoutAndRestart()
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)

        viewModel.intent
            .flowWithLifecycle(lifecycle)
            .onEach {
                val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                    .navController
                // Every intent carries its own destination, so each branch just navigates to it.
                when (it) {
                    is AccountViewModel.Intent.ManageAccount -> navController.navigate(it.dest)
                    is AccountViewModel.Intent.ChangeEmail -> navController.navigate(it.dest)
                    is AccountViewModel.Intent.ResetPassword -> navController.navigate(it.dest)
                    is AccountViewModel.Intent.DeleteAccount -> navController.navigate(it.dest)
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun bindUi() {
        setDisplayUp(true)

        // Up finishes the activity when on the manage fragment and otherwise pops one nav
        // destination.
        getToolbar()?.setNavigationOnClickListener {
            val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController
            // A null current destination falls back to the manage fragment id, so the activity
            // finishes.
            val currentDestId = navController.currentDestination?.id ?: R.id.accountManageFragment
            if (currentDestId == R.id.accountManageFragment) {
                finish()
            } else {
                navController.popBackStack()
            }
        }
    }

    /**
     * A null error shows nothing, and an error without a message falls back to the generic server
     * error text.
     */
    private fun displayErrorSnackbar(error: ApiResponse.Error? = null) {
        if (error != null) {
            SnackbarUtils.queueSnackbar(
                snackbar,
                error.error ?: str(R.string.Error_Generic_Server_Error),
                SnackbarUtils.Style.Error
            )
        }
    }

    private fun displayProgressDialog(text: String) {
        progress = CustomProgressDialog(this, text)
        progress?.show()
    }

    /**
     * Shared by recovery and email change: an error shows the error snackbar and stays on the
     * current screen, while success queues a success snackbar and returns to the manage fragment.
     */
    private fun displayResponseAndPop(successText: String, error: ApiResponse.Error? = null) {
        if (error != null) {
            displayErrorSnackbar(error)
        } else {
            val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController
            SnackbarUtils.queueSnackbar(
                snackbar,
                successText,
                SnackbarUtils.Style.Success
            )
            // With inclusive set to false, the stack is popped down to accountManageFragment but
            // that fragment stays on it.
            navController.popBackStack(R.id.accountManageFragment, false)
        }
    }
}
