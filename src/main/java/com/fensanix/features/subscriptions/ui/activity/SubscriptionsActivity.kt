/*
 * Hosts the subscriptions settings screen and turns the view model's actions into on-screen
 * feedback. The injector fills the factory through the subscriptions component, and vmFactory
 * wraps it with the intent extras as saved state. Actions are collected only while the activity is
 * resumed. Each action first dismisses any open progress dialog, then may show a cancelling
 * dialog, a success snackbar or an API error.
 */
package com.fensanix.features.subscriptions.ui.activity

import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.showSnackbar
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivitySubscriptionsBinding
import com.fensanix.puffin.di.puffinComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subscriptions settings activity.
 */
class SubscriptionsActivity : BaseActivity() {

    /**
     * Binding.
     */
    override val binding: ActivitySubscriptionsBinding by ViewBindingPropertyDelegate(this, ActivitySubscriptionsBinding::inflate)

    /**
     * Injector
     */
    override val injector: (Context) -> Unit = {
        puffinComponent().subscriptionsComponent().inject(this)
    }

    /**
     * The injector sets this and vmFactory reads it, so the view model cannot be built before
     * injection has run.
     */
    @Inject
    internal lateinit var viewModelFactory: SubscriptionsViewModel.Factory

    private val viewModel: SubscriptionsViewModel by viewModels()

    // Supplies the factory used to create the view model with the intent extras as saved state
    override val vmFactory: () -> StateViewModelFactory<SubscriptionsViewModel> = {
        StateViewModelFactory(viewModelFactory, this, intent.extras)
    }

    /**
     * Every assignment dismisses the previous dialog first. Setting null closes it, and a new
     * dialog replaces the old one instead of stacking on top of it.
     */
    private var progress: CustomProgressDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    override fun bindUi() {
        displayUp = true
    }

    override fun bindVm() {

        // flowWithLifecycle stops collecting when the activity drops below RESUMED and restarts on
        // resume, so actions are never handled while the screen is in the background.
        viewModel.action
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { action ->

                progress = null
                when (action) {
                    is SubscriptionsViewModel.ViewAction.NoOp -> {
                        progress = null
                    }

                    is SubscriptionsViewModel.ViewAction.CancelSubscription -> {
                        // The dialog stays open until the next action replaces or clears it
                        // through the setter.
                        progress = CustomProgressDialog(this, R.string.subscriptions_cancelling.str())
                        progress!!.show()
                    }

                    is SubscriptionsViewModel.ViewAction.SubscriptionCancelled -> {
                        SnackbarUtils.queueSnackbar(snackbar, R.string.subscriptions_cancelled_success.str(), SnackbarUtils.Style.Success)
                    }

                    is SubscriptionsViewModel.ViewAction.ApiError -> {
                        // The error is nullable, and a null error shows nothing.
                        action.error?.showSnackbar(this)
                    }
                }
            }.launchIn(lifecycleScope)
    }
}
