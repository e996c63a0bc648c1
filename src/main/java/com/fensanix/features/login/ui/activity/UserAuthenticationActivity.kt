/*
 * Hosts the login, registration and password-reset screens in one navigation graph and moves
 * between them by observing the view model. Launch extras choose a starting screen, an optional
 * activity to open after login, and a notice to show. bindArguments passes the starting screen to
 * the view model and stores the other two extras. bindVm then turns intent changes into navigation
 * or a launch of the terms screen, and turns state changes into a progress dialog, a reset
 * confirmation or the end of the activity. The terms result feeds back into the view model's
 * saveLogin, so the terms screen sits between the forms and a saved login.
 */
package com.fensanix.features.login.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.baseApplication
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.hideKeyboard
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityUserAccountBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import javax.inject.Inject

class UserAuthenticationActivity : BaseActivity() {

    companion object {
        const val EXTRA_INTENT = "extra.intent"
        const val EXTRA_USERNAME = "extra.username"
        const val EXTRA_PASSWORD = "extra.password"
        /**
         * Holds a fully qualified class name that bindArguments loads with Class.forName to build
         * the intent started after login.
         */
        const val EXTRA_FORWARD_INTENT_CLASS = "extra.forward_intent_class"
        /**
         * This bundle is copied as extras onto the forward intent, but only when
         * EXTRA_FORWARD_INTENT_CLASS was also given.
         */
        const val EXTRA_FORWARD_INTENT_ARGS = "extra.forward_intent_args"
        const val EXTRA_NOTICE_TEXT = "extra.notice"

        // Permitted actions for incoming intent.
        const val INTENT_LOGIN = "intent.login"
        const val INTENT_REGISTER = "intent.register"
        const val INTENT_RESET = "intent.reset"
    }

    @Inject
    internal lateinit var viewModelFactory: UserAuthenticationViewModel.Factory

    override val binding: ActivityUserAccountBinding by ViewBindingPropertyDelegate(this, ActivityUserAccountBinding::inflate)

    /**
     * Created lazily by StateViewModelFactory around the injected factory, so viewModelFactory
     * must be injected before the first access, or the lateinit read throws.
     */
    private val viewModel: UserAuthenticationViewModel by viewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    /**
     * This stays null when no class extra is passed, and then a successful login just finishes the
     * activity.
     */
    private var forwardIntent: Intent? =
        null

    /**
     * Holds the open dialog so that each new state can dismiss it before anything else is shown.
     */
    private var progressIndicator: CustomProgressDialog? = null

    override val injector: (Context) -> Unit =
        { userComponent(this@UserAuthenticationActivity).loginComponent().inject(this@UserAuthenticationActivity) }

    override fun bindUi() {
        setDisplayUp(true)
    }

    override fun bindArguments(arguments: Bundle?) {
        arguments?.let {
            // An unknown EXTRA_INTENT value matches no branch but is still removed. The removal
            // keeps a later call with the same bundle from sending the view model back to the
            // starting screen.
            if (arguments.containsKey(EXTRA_INTENT)) {
                when (arguments[EXTRA_INTENT]) {
                    INTENT_LOGIN -> {
                        viewModel.moveTo(UserAuthenticationViewModel.Intent.Login())
                    }
                    INTENT_REGISTER -> {
                        viewModel.moveTo(UserAuthenticationViewModel.Intent.Register())
                    }
                    INTENT_RESET -> {
                        viewModel.moveTo(
                            UserAuthenticationViewModel.Intent.ResetPassword(
                                it.getString(
                                    EXTRA_USERNAME
                                ).orEmpty()
                            )
                        )
                    }
                }

                // Consume it.
                arguments.remove(EXTRA_INTENT)
            }
        }
        // Class.forName throws if no class has this name, so the extra must name a class that
        // exists.
        arguments?.getString(EXTRA_FORWARD_INTENT_CLASS)
            ?.let {
                forwardIntent = Intent(
                    this,
                    Class.forName(it)
                )
            }
        // This runs after the class lookup, so without a class extra forwardIntent is null and the
        // bundle is dropped.
        arguments?.getBundle(EXTRA_FORWARD_INTENT_ARGS)?.let { forwardIntent?.putExtras(it) }
        // The notice is removed once it is queued, so it is shown as an error only once.
        arguments?.getString(EXTRA_NOTICE_TEXT)?.let {
            SnackbarUtils.queueSnackbar(
                snackbar,
                it,
                style = SnackbarUtils.Style.Error
            )
            arguments.remove(EXTRA_NOTICE_TEXT)
        }
    }

    override fun onBackPressed() {
        with(
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        ) {
            when (navController.currentDestination?.id) {
                // On the login or register-preferences destination, back closes the whole activity
                // instead of popping to another authentication screen.
                R.id.loginFragment, R.id.registerPreferencesFragment -> finish()
                else -> super.onBackPressed()
            }
        }
    }

    override fun bindVm() {
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        viewModel.intent.observe(this) {
            it?.apply {
                // An intent whose destination is already showing is skipped, so a re-delivered
                // LiveData value does not navigate a second time.
                if (dest == navController.currentDestination?.id)
                    return@observe
                with(this) {
                    when (this) {
                        is UserAuthenticationViewModel.Intent.Login -> with(navController) {
                            // Login pops the current screen before it navigates, so moving to
                            // login replaces that screen; register and reset are pushed on top of
                            // it.
                            popBackStack()
                            navigate(
                                dest, bundleOf(
                                    EXTRA_USERNAME to username,
                                    EXTRA_PASSWORD to password
                                )
                            )
                        }
                        is UserAuthenticationViewModel.Intent.Register -> navController.navigate(
                            dest, bundleOf(
                                EXTRA_USERNAME to username,
                                EXTRA_PASSWORD to password
                            )
                        )
                        is UserAuthenticationViewModel.Intent.ResetPassword -> navController.navigate(
                            dest, bundleOf(
                                EXTRA_USERNAME to username
                            )
                        )
                        is UserAuthenticationViewModel.Intent.ShowTerms ->
                            currentFocus?.hideKeyboard()
                                .also {
                                    // The terms screen is opened for a result, which termsResult
                                    // handles.
                                    termsResult.launch(
                                        Intent(
                                            this@UserAuthenticationActivity,
                                            userComponent(this@UserAuthenticationActivity)
                                                .termsUiModule().entryClass!!
                                        )
                                    )
                                }
                        is UserAuthenticationViewModel.Intent.ShowPreferences -> navController.navigate(
                            dest
                        )
                    }
                }
            }
        }

        viewModel.state.observe(this) {
            // The previous dialog is dismissed on every state, so only a Loading state leaves a
            // progress dialog on screen.
            progressIndicator?.dismiss()
            when (it) {
                is UserAuthenticationViewModel.ViewState.Loading -> {
                    currentFocus?.hideKeyboard()
                    progressIndicator =
                        CustomProgressDialog(
                            this,
                            str(it.message)
                        )
                    progressIndicator?.show()
                }
                is UserAuthenticationViewModel.ViewState.PasswordRequested -> {
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        getString(R.string.Response_Password_Recovery),
                        style = SnackbarUtils.Style.Success
                    )
                    // After a reset request succeeds, the reset screen is popped to return to the
                    // screen beneath it.
                    navController.popBackStack()
                }
                is UserAuthenticationViewModel.ViewState.LoggedIn -> {
                    currentFocus?.hideKeyboard()

                    // A LoggedIn state records a successful attempt with the user's id and
                    // refreshes the app shortcuts. It then opens the forward activity if one was
                    // set and finishes this activity.
                    UserTracker.trackLoginAttempt(true, it.user.userId)
                    this@UserAuthenticationActivity.baseApplication.updateAppShortcuts()

                    forwardIntent?.let(this::startActivity)

                    finish()
                }
            }
        }
    }

    /**
     * As a property initializer this registers during construction, before the activity is
     * started, which the result API requires.
     */
    private val termsResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                with(
                    supportFragmentManager.findFragmentById(
                        R.id.nav_host_fragment
                    ) as NavHostFragment
                ) {
                    // saveLogin gets true only when the terms were accepted while the register
                    // screen was current, and false for any other destination.
                    viewModel.saveLogin(navController.currentDestination?.id == R.id.registerFragment)
                }
            } else {
                // Any result other than RESULT_OK, such as backing out of the terms screen, shows
                // an error snackbar and skips saveLogin.
                SnackbarUtils.queueSnackbar(
                    snackbar,
                    R.string.accept_terms_to_continue,
                    style = SnackbarUtils.Style.Error
                )
            }
        }
}
