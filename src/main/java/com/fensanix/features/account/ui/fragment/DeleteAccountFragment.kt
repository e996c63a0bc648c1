/*
 * Asks for the user's password and sends it to the shared AccountViewModel as an account-deletion
 * request. The Save button is enabled only while validatePassword accepts the typed text. Its
 * click logs a tracking event before the request is sent.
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
import com.fensanix.user.databinding.FragmentDeleteAccountBinding
import com.fensanix.user.di.userComponent
import com.fensanix.user.util.UserTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DeleteAccountFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: AccountViewModel.Factory

    // Shared with the hosting activity so all account screens use one view model
    private val viewModel: AccountViewModel by activityViewModels {
        // Runs only when the activity has no AccountViewModel yet, and it reads the lateinit
        // viewModelFactory, so injector must have run before viewModel is first used.
        StateViewModelFactory(viewModelFactory, this)
    }

    override val injector: (Context) -> Unit = {
        (requireActivity() as Context).userComponent().accountComponent().inject(this@DeleteAccountFragment)
    }

    override val binding: FragmentDeleteAccountBinding by FragmentViewBindingPropertyDelegate(this, FragmentDeleteAccountBinding::inflate)

    override fun bindVm() {
        // Emissions are collected while the lifecycle is at least STARTED but are ignored, so
        // nothing on this screen reacts to state.
        viewModel.state
            .flowWithLifecycle(this.lifecycle)
            .onEach { }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun bindUi() {
        baseActivity.setTitle(str(R.string.account_delete_title))
        binding.password.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-checks on every keystroke, so Save turns off as soon as the text stops
                // passing validatePassword.
                binding.actionSave.isEnabled = viewModel.validatePassword(
                    binding.password.editText.text.toString()
                )
            }

        })
        // Tracking is logged before the request, and the password is read from the field at click
        // time.
        binding.actionSave.setOnClickListener {
            UserTracker.accountDeletionRequested(baseActivity)
            viewModel.requestAccountDeletion(
                binding.password.editText.text.toString()
            )
        }
    }

}
