/*
 * Lets the user enter a new email and their password, then sends both to the shared
 * AccountViewModel as a username change. State emissions fill the email field with the current
 * username. Two text watchers decide on each keystroke whether the password field is usable and
 * Save is enabled. A Save click logs a tracking event before the request is sent.
 */
package com.fensanix.features.account.ui.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.account.ui.viewmodel.AccountViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.FragmentChangeEmailBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ChangeEmailFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: AccountViewModel.Factory

    // Shared with the hosting activity so all account screens use one view model
    private val viewModel: AccountViewModel by activityViewModels {
        // Runs only when the activity has no AccountViewModel yet, and it reads the lateinit
        // viewModelFactory, so injection must happen before viewModel is first used.
        StateViewModelFactory(viewModelFactory, this)
    }

    override val injector: (Context) -> Unit = {
        (requireActivity() as Context).userComponent().accountComponent().inject(this@ChangeEmailFragment)
    }

    override val binding: FragmentChangeEmailBinding by FragmentViewBindingPropertyDelegate(this, FragmentChangeEmailBinding::inflate)

    override fun bindVm() {
        // Collection runs only while the lifecycle is at least STARTED, and it stops with the view
        // lifecycle scope.
        viewModel.state
            .flowWithLifecycle(this.lifecycle)
            .onEach {
                // A null user leaves the field untouched. Setting the text fires the email
                // watcher, and because the text then equals the current username, the password row
                // dims.
                it.user?.let { user ->
                    binding.username.editText.setText(user.username)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun bindUi() {
        baseActivity.setTitle(str(R.string.account_update_email))
        binding.username.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newEmail: String = (s ?: "").toString()
                // With no loaded user this fallback makes both values equal, so no update is
                // allowed until the state carries a user.
                val currentEmail = viewModel.viewState.user?.username ?: newEmail
                val isNewEmailValid = viewModel.validateEmail(newEmail)
                val isNewEmailUpdateAllowed = !newEmail.isBlank() && newEmail != currentEmail && isNewEmailValid

                // A disallowed email dims the password row to 0.4 and disables its input.
                val alpha = if (isNewEmailUpdateAllowed) 1.0f else 0.4f
                binding.emailConfirmPassword.alpha = alpha
                binding.password.alpha = alpha
                binding.password.editText.isEnabled = isNewEmailUpdateAllowed

                // Save needs both an allowed email and a password that validatePassword accepts.
                binding.actionSave.isEnabled = isNewEmailUpdateAllowed && viewModel.validatePassword(
                    binding.password.editText.text.toString()
                )
            }

        })

        binding.password.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Here Save follows validatePassword alone, using the password field's current
                // text.
                binding.actionSave.isEnabled = viewModel.validatePassword(
                    binding.password.editText.text.toString()
                )
            }

        })
        // The typed email is sent as the new username, together with the password.
        binding.actionSave.setOnClickListener {
            UserTracker.updateEmailRequested(baseActivity)
            viewModel.requestUsernameChange(
                binding.username.editText.text.toString(),
                binding.password.editText.text.toString()
            )
        }
    }

}
