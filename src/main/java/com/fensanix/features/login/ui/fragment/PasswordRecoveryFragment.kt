/*
 * Drives the password-reset form. The fragment fills in a username passed in its arguments, sends
 * the entered text to the shared UserAuthenticationViewModel and maps the states it emits to a
 * snackbar or a field error. The view model is scoped to the activity, so fragments of the same
 * activity share one instance and its state.
 */
package com.fensanix.features.login.ui.fragment

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.showKeyboard
import com.fensanix.framework.util.showSnackbar
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityPasswordRecoveryBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import javax.inject.Inject

/**
 * Asks for the e-mail address to send a password reset to. The activity confirms the request
 * and goes back.
 */
class PasswordRecoveryFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: UserAuthenticationViewModel.Factory

    /**
     * activityViewModels needs viewModelFactory to be set first, so injection has to run before
     * the first access to viewModel.
     */
    private val viewModel: UserAuthenticationViewModel by activityViewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val binding: ActivityPasswordRecoveryBinding by FragmentViewBindingPropertyDelegate(
        this,
        ActivityPasswordRecoveryBinding::inflate
    )

    override val injector: (Context) -> Unit = {
        userComponent(requireActivity()).loginComponent().inject(this)
    }

    override fun onResume() {
        super.onResume()
        baseActivity.title = str(R.string.user_password_reset_title)
        UserTracker.currentPage(baseActivity)
    }

    override fun bindUi() {
        arguments?.getString("extra.username")?.let {
            binding.username.editText.setText(it)
            // The argument is removed after use, so rebinding the view does not overwrite what the
            // user has typed since.
            arguments?.remove("extra.username")
        }
        binding.username.editText.showKeyboard()

        binding.resetPasswordButton.setOnClickListener {
            UserTracker.tappedPasswordReset(baseActivity)
            // Clears any earlier error before the new request, so only errors from this attempt
            // stay visible.
            binding.username.showError(null)
            viewModel.performRecovery(binding.username.editText.text.toString())
        }

        // The keyboard's done action submits through the same click path; other actions return
        // false and are left to the default handling.
        binding.username.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.resetPasswordButton.performClick()
                true
            } else false
        }
    }

    override fun bindVm() {
        viewModel.state.observe(viewLifecycleOwner) {
            // States other than the two error kinds, and validation errors other than the two
            // username ones, are ignored here.
            when (it) {
                is UserAuthenticationViewModel.ViewState.RequestError -> showSnackbar(it.error, baseActivity)
                is UserAuthenticationViewModel.ViewState.ValidationError -> when (it.error) {
                    UserAuthenticationViewModel.ErrorType.INVALID_USERNAME ->
                        binding.username.showError(str(R.string.email_message))
                    UserAuthenticationViewModel.ErrorType.EMPTY_USERNAME ->
                        binding.username.showError(str(R.string.Response_Password_Entry))
                    else -> {}
                }
            }
        }
    }
}
