/*
 * Shows the signed-in account's e-mail address and passes the user's choice to an AccountViewModel
 * shared with the host activity: change the e-mail, reset the password or delete the account.
 * Injection fills viewModelFactory, which the lazily created view model then uses, so injection
 * must happen before the view model is first accessed. bindUi wires the three buttons to moveTo,
 * and bindVm keeps the e-mail text in step with the view model's state while the view is started.
 */
package com.fensanix.features.account.ui.fragment

import android.content.Context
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
import com.fensanix.user.databinding.FragmentAccountManageBinding
import com.fensanix.user.di.userComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The account's e-mail address and the ways to change it, reset the password or delete the
 * account.
 */
class AccountManageFragment : BaseFragment() {

    /**
     * Reading this lateinit before the injector has run throws
     * UninitializedPropertyAccessException, and the view model's first access reads it.
     */
    @Inject
    internal lateinit var viewModelFactory: AccountViewModel.Factory

    /**
     * activityViewModels scopes the view model to the activity, so the other account screens get
     * the same instance. This factory lambda runs only when that instance is first created.
     */
    private val viewModel: AccountViewModel by activityViewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    /**
     * The Context argument is ignored; the component is reached through the host activity instead.
     */
    override val injector: (Context) -> Unit = {
        requireActivity().userComponent().accountComponent().inject(this)
    }

    override val binding: FragmentAccountManageBinding by FragmentViewBindingPropertyDelegate(
        this,
        FragmentAccountManageBinding::inflate
    )

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title comes back from the other account screens.
        baseActivity.title = str(R.string.account_details_title)
    }

    /**
     * The buttons only report intents to the shared view model, and acting on them is left to
     * whatever observes it.
     */
    override fun bindUi() {
        binding.changeEmailButton.setOnClickListener { viewModel.moveTo(AccountViewModel.Intent.ChangeEmail) }
        binding.resetPasswordButton.setOnClickListener { viewModel.moveTo(AccountViewModel.Intent.ResetPassword) }
        binding.deleteAccountButton.setOnClickListener { viewModel.moveTo(AccountViewModel.Intent.DeleteAccount) }
    }

    /**
     * flowWithLifecycle collects only while the view is at least STARTED, and launchIn on the
     * view's lifecycle scope cancels when the view is destroyed. With no user, or no username, the
     * text is set to an empty string.
     */
    override fun bindVm() {
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { binding.accountEmail.text = it.user?.username.orEmpty() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
