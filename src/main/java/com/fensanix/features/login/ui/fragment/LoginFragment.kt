/*
 * Runs the login screen. It fills the username and password fields from optional arguments, picks
 * which field gets the keyboard, and hands login, reset-password and register actions to a view
 * model shared with the host activity. bindUi wires the views and bindVm observes the view model's
 * state. Each state update first clears both field errors, then shows request errors as snackbars
 * or validation errors as field messages. The factory is a lateinit field filled by injector, so
 * injection has to run before viewModel is first read, or the read throws.
 */
package com.fensanix.features.login.ui.fragment

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.fensanix.api.ApiResponse
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel.ErrorType.EMPTY_PASSWORD
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel.ErrorType.EMPTY_USERNAME
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel.ErrorType.INVALID_USERNAME
import com.fensanix.features.login.ui.viewmodel.UserAuthenticationViewModel.ErrorType.SHORT_PASSWORD
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.showKeyboard
import com.fensanix.framework.util.showSnackbar
import com.fensanix.framework.util.selectEnd
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ActivityLoginBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import java.net.HttpURLConnection
import javax.inject.Inject

class LoginFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: UserAuthenticationViewModel.Factory

    /**
     * activityViewModels scopes the view model to the host activity, so other fragments in that
     * activity get this same instance and its state.
     */
    private val viewModel: UserAuthenticationViewModel by activityViewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val binding: ActivityLoginBinding by FragmentViewBindingPropertyDelegate(
        this,
        ActivityLoginBinding::inflate
    )

    override val injector: (context: Context) -> Unit = {
        userComponent(requireActivity()).loginComponent().inject(this)
    }

    companion object {
        const val EXTRA_FORCE_LOGIN = "EXTRA_FORCE_LOGIN"
    }

    override fun onResume() {
        super.onResume()
        baseActivity.title = str(R.string.login_title)
        UserTracker.currentPage(baseActivity)
    }

    override fun bindUi() {
        // Each prefilled value is removed from the arguments after use. A later call to bindUi
        // with the same bundle then finds nothing, so it cannot overwrite what the user has typed
        // since.
        arguments?.getString("extra.username")?.let {
            binding.username.editText.setText(it)
            arguments?.remove("extra.username")
        }

        arguments?.getString("extra.password")?.let {
            binding.password.editText.setText(it)
            arguments?.remove("extra.password")
        }

        when {
            binding.username.editText.text.isNotBlank() -> {
                binding.password.editText.showKeyboard()
            }
            binding.password.editText.text.isNotBlank() -> {
                binding.username.editText.showKeyboard()
            }
            binding.username.editText.text.isEmpty() -> {
                binding.username.editText.showKeyboard()
            }
        }


        // The typeface is assigned after inputType on each field, so the font set here is the last
        // one applied, including on the password field.
        var f = ResourcesCompat.getFont(requireContext(), R.font.regular_font)
        binding.username.editText.apply {
            inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            typeface = f
        }
        f = ResourcesCompat.getFont(requireContext(), R.font.regular_font)
        binding.password.editText.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            typeface = f
        }

        // Errors from the previous attempt are cleared before the request starts, so stale
        // messages don't stay visible while it runs.
        binding.loginButton.setOnClickListener {
            binding.username.showError(null)
            binding.password.showError(null)
            viewModel.performLogin(
                binding.username.editText.text.toString(),
                binding.password.editText.text.toString()
            )
        }

        binding.forgotPasswordButton.setOnClickListener {

            UserTracker.tappedForgotPassword(baseActivity)
            // The current username text goes along with the intent, even when it is empty.
            viewModel.moveTo(UserAuthenticationViewModel.Intent.ResetPassword(binding.username.editText.text.toString()))
        }

        binding.registerButton.setOnClickListener {
            UserTracker.tappedCreateAccount(baseActivity)

            viewModel.moveTo(UserAuthenticationViewModel.Intent.Register(
                binding.username.editText.text.toString(),
                binding.password.editText.text.toString()
            )
            )
        }

        // The GO action on the password keyboard takes the same path as tapping login. Returning
        // true consumes the action, while other actions return false and keep their default
        // handling.
        binding.password.editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    binding.loginButton.performClick()
                    true
                }
                else -> false
            }
        }
    }

    override fun bindVm() {
        // The fragment is the lifecycle owner here. Every emission clears both errors before the
        // branch for that state sets new ones.
        viewModel.state.observe(this, {
            binding.username.showError(null)
            binding.password.showError(null)
            when (it) {
                is UserAuthenticationViewModel.ViewState.RequestError -> {
                    // For a network error, the snackbar's action clicks the login button again,
                    // which re-reads the current field text and retries.
                    if(it.error is ApiResponse.NetworkError) {
                        showSnackbar(it.error as ApiResponse.NetworkError, baseActivity) {
                            binding.loginButton.performClick()
                        }
                    } else {
                        // Any other request error records a failed attempt and shows a snackbar.
                        // On HTTP 401, both fields get showError with an empty string, unlike the
                        // null that clears them.
                        UserTracker.trackLoginAttempt(false,"")
                        binding.username.showError(null)
                        binding.password.showError(null)
                        showSnackbar(it.error, baseActivity)
                        if (it.error.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            binding.username.showError("")
                            binding.password.showError("")
                        }
                    }
                }

                is UserAuthenticationViewModel.ViewState.ValidationError -> {
                    // Each validation error marks one field and raises its keyboard.
                    // INVALID_USERNAME also moves the cursor to the end of the text. Any other
                    // error type falls through to the empty else and shows nothing.
                    when (it.error) {
                        INVALID_USERNAME -> {
                            binding.username.showError(str(R.string.email_message))
                            binding.username.editText.selectEnd()
                            binding.username.editText.showKeyboard()
                        }
                        EMPTY_USERNAME -> {
                            binding.username.showError(str(R.string.Response_Password_Entry))
                            binding.username.editText.showKeyboard()
                        }
                        EMPTY_PASSWORD -> {
                            binding.password.showError(str(R.string.Response_Password_Entry))
                            binding.password.editText.showKeyboard()
                        }
                        SHORT_PASSWORD -> {
                            binding.password.showError(str(R.string.password_length_tip))
                            binding.password.editText.showKeyboard()
                        }
                        else -> {}
                    }
                }
            }
        })
    }
}
