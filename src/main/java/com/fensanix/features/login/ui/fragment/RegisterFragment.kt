/*
 * Runs the registration screen. It pre-fills the credential fields from the fragment arguments,
 * sets up their input types and font, and sends the typed values to the activity-scoped
 * UserAuthenticationViewModel. It then renders that view model's state as a disabled button, a
 * snackbar or per-field errors. The injector has to run before viewModel is first read, because
 * the lazy factory lambda uses the lateinit viewModelFactory.
 */
package com.fensanix.features.login.ui.fragment

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.fensanix.api.ApiResponse
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.getBaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.selectEnd
import com.fensanix.framework.util.showKeyboard
import com.fensanix.framework.util.showSnackbar
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityRegisterBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import javax.inject.Inject

class RegisterFragment : BaseFragment() {
    companion object {
        const val EXTRA_FORWARD_INTENT = "EXTRA_FORWARD_INTENT"
    }

    /**
     * Fills viewModelFactory through the login component. If viewModel were read before this ran,
     * the lateinit access would throw.
     */
    override val injector: (Context) -> Unit = {
        requireActivity().userComponent().loginComponent().inject(this)
    }

    @Inject
    internal lateinit var viewModelFactory: UserAuthenticationViewModel.Factory
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this type gets
     * the same instance and state. The factory is used only when the instance is first created.
     */
    private val viewModel: UserAuthenticationViewModel by activityViewModels {
        StateViewModelFactory<UserAuthenticationViewModel>(
            viewModelFactory,
            this
        )
    }
    override val binding: ActivityRegisterBinding by FragmentViewBindingPropertyDelegate(
        this,
        ActivityRegisterBinding::inflate
    )

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is restored when the user comes back from another
        // screen.
        getBaseActivity().title = str(R.string.register_title)

        UserTracker.currentPage(getBaseActivity())
    }

    override fun bindUi() {
        // Set username if passed in via Bundle
        arguments?.getString("extra.username")?.let {
            binding.username.editText.setText(it)
            // Removing the key stops a later bindUi on the same arguments, for example after the
            // view is recreated, from overwriting what the user has typed since.
            arguments?.remove("extra.username")
        }
        // Set password if passed in via Bundle
        arguments?.getString("extra.password")?.let {
            binding.password.editText.setText(it)
            arguments?.remove("extra.password")
        }

        binding.apply {
            // Pick the field to focus from what is already filled in
            val viewToFocus = when {
                username.editText.text.isNotBlank() -> password.editText
                password.editText.text.isNotBlank() && username.editText.text.isNotBlank() -> confirmPassword.editText
                else -> username.editText
            }

            // Brings up the keyboard on the field chosen above, so a pre-filled username puts the
            // cursor in the password field.
            showKeyboard(viewToFocus)

            // The email variation asks the input method for an email-style keyboard layout.
            username.editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            username.editText.typeface = ResourcesCompat.getFont(requireContext(), R.font.regular_font)

            // The password variation masks the input. The typeface is applied after the inputType,
            // because a password inputType can switch the field to a monospace face.
            password.editText.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

            password.editText.typeface = ResourcesCompat.getFont(requireContext(), R.font.regular_font)

            confirmPassword.editText.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

            confirmPassword.editText.typeface = ResourcesCompat.getFont(requireContext(), R.font.regular_font)

            registerButton.setOnClickListener {

                // Validation happens in the view model. The outcome arrives through
                // viewModel.state and is drawn in bindVm, not here.
                viewModel.performRegistration(
                    username.editText.text.toString(),
                    password.editText.text.toString(),
                    confirmPassword.editText.text.toString()
                )
            }

            haveAccountButton.setOnClickListener {
                UserTracker.tappedExistingAccount(requireActivity())
                // Passes the current text along, so the login destination can show the same
                // username and password.
                viewModel.moveTo(
                    UserAuthenticationViewModel.Intent.Login(
                        username.editText.text.toString(),
                        password.editText.text.toString()
                    )
                )
            }

            // IME "Go" on the last field goes through the register button's click handler, so both
            // paths submit the same way.
            binding.confirmPassword.editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    binding.registerButton.performClick()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun bindVm() {
        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            binding.run {
                // Each emission first re-enables the button and clears all three field errors, so
                // only the current state's problems are shown.
                registerButton.isEnabled = true
                username.showError(null)
                password.showError(null)
                confirmPassword.showError(null)

                when (viewState) {
                    is UserAuthenticationViewModel.ViewState.Loading -> {
                        // Keeps the button disabled while a request is in flight, which blocks
                        // duplicate submissions.
                        registerButton.isEnabled = false
                    }
                    is UserAuthenticationViewModel.ViewState.RegistrationError -> {
                        if (viewState.error is ApiResponse.NetworkError) {
                            // Only network errors get a retry action. It clicks the register
                            // button again, which resubmits whatever the fields hold at that
                            // moment.
                            showSnackbar(
                                viewState.error,
                                getBaseActivity()
                            ) {
                                this@RegisterFragment.binding.registerButton.performClick()
                            }
                        } else {
                            showSnackbar(viewState.error, getBaseActivity())
                        }
                    }
                    is UserAuthenticationViewModel.ViewState.ValidationError -> {
                        when (viewState.error) {
                            UserAuthenticationViewModel.ErrorType.INVALID_USERNAME -> {
                                binding.username.showError(str(R.string.email_message))
                                selectEnd(binding.username.editText)
                                showKeyboard(binding.username.editText)
                            }
                            UserAuthenticationViewModel.ErrorType.EMPTY_USERNAME -> {
                                username.showError(str(R.string.Response_Password_Entry))
                                showKeyboard(binding.username.editText)
                            }
                            UserAuthenticationViewModel.ErrorType.SHORT_PASSWORD -> {
                                // Flags the shorter field, or both if the lengths are equal. For
                                // example, lengths 5 and 8 flag only the password field. Lengths 6
                                // and 6 flag both, and the keyboard ends on the confirm field
                                // because that call runs last.
                                if (password.editText.text.length <= confirmPassword.editText.text.length) {
                                    password.showError(str(R.string.password_length_tip))
                                    showKeyboard(password.editText)
                                }
                                if (confirmPassword.editText.text.length <= password.editText.text.length) {
                                    confirmPassword.showError(str(R.string.password_length_tip))
                                    showKeyboard(confirmPassword.editText)
                                }
                            }
                            UserAuthenticationViewModel.ErrorType.EMPTY_PASSWORD -> {
                                // An empty password field gets the empty tip. Otherwise the error
                                // is shown on the confirm field instead.
                                if (password.editText.text.isEmpty()) {
                                    password.showError(str(R.string.password_empty_tip))
                                    showKeyboard(password.editText)
                                } else {
                                    confirmPassword.showError(str(R.string.mismatch_tip))
                                    showKeyboard(confirmPassword.editText)
                                }
                            }
                            UserAuthenticationViewModel.ErrorType.MISMATCH_PASSWORDS -> {
                                // Both fields get the same message, and focus goes to the confirm
                                // field for retyping.
                                password.showError(str(R.string.mismatch_message))
                                confirmPassword.showError(str(R.string.mismatch_message))
                                showKeyboard(confirmPassword.editText)
                            }
                            else -> return@observe
                        }
                    }
                    else -> return@observe
                }
            }
        }
    }
}
