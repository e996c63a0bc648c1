/*
 * Shows a password-recovery screen where the user enters a username or email and asks for a reset.
 * Dependencies come from the activity's user component, and AccountViewModel is scoped to the
 * activity, so other fragments in that activity share its state and actions. bindUi sends the
 * button tap and the keyboard Done action to performRecovery. bindVm collects the view model's
 * state to prefill the field, and its actions to show validation errors on the field or server
 * errors in a snackbar.
 */
package com.fensanix.features.account.ui.fragment

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.repository.UserRepository.Validation
import com.fensanix.features.account.ui.viewmodel.AccountViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.selectEnd
import com.fensanix.framework.util.showKeyboard
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityPasswordRecoveryBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class PasswordResetFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: AccountViewModel.Factory

    /**
     * The view model is created lazily from the injected factory, so injector must run before the
     * first access, or reading the lateinit factory throws.
     */
    private val viewModel: AccountViewModel by activityViewModels { StateViewModelFactory(viewModelFactory, this) }

    override val injector: (Context) -> Unit = { _ ->
        requireActivity().userComponent()
                .accountComponent()
                .inject(this)
    }

    override val binding: ActivityPasswordRecoveryBinding by FragmentViewBindingPropertyDelegate(this, ActivityPasswordRecoveryBinding::inflate)

    override fun bindVm() {
        // The state flow is collected only while the lifecycle is at least STARTED. Each emission
        // with a non-null user overwrites the field with that username, and a null user leaves the
        // field as it is.
        viewModel.state.flowWithLifecycle(lifecycle)
                .onEach { state -> state.user?.let { user -> binding.username.editText.setText(user.username) } }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.action.flowWithLifecycle(lifecycle).onEach { action ->
            when (action) {
                is AccountViewModel.ViewAction.EmailError -> renderUiError(action.error)
                is AccountViewModel.ViewAction.ApiError -> {
                    // Falls back to the generic server-error string when the action carries no
                    // error or the error has no message.
                    val msg = action.error?.error ?: str(R.string.Error_Generic_Server_Error)
                    SnackbarUtils.queueSnackbar(snackbar, msg, SnackbarUtils.Style.Error)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun bindUi() {
        baseActivity.setTitle(str(R.string.user_password_reset))

        binding.resetPasswordButton.setOnClickListener {
            UserTracker.tappedPasswordReset(baseActivity)

            // Passes the raw, untrimmed field text. The outcome comes back through the action flow
            // handled in bindVm.
            viewModel.performRecovery(binding.username.editText.text.toString())
        }

        // If input is done on keyboard, click the OK button
        binding.username.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // performClick runs the same click listener, so the tracking call and the recovery
                // request behave the same as for a tap.
                binding.resetPasswordButton.performClick()
                true // consume the event. It's done.
            } else false // Do not consume, defer to keyboard
        }
    }

    /**
     * Invalid selects the end of the text and opens the keyboard for correction. Empty only opens
     * the keyboard. Any other value clears the error by passing null.
     */
    private fun renderUiError(error: Validation) {
        when (error) {
            Validation.Invalid -> binding.username.apply {
                showError(getString(R.string.email_message))
                editText.selectEnd()
                editText.showKeyboard()
            }
            Validation.Empty -> binding.username.apply {
                showError(getString(R.string.user_password_reset_title))
                editText.showKeyboard()
            }
            else -> binding.username.showError(null)
        }
    }
}
