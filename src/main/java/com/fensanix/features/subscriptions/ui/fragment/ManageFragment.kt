/*
 * Shows the subscription list and passes only confirmed cancellations to the view model. bindUi
 * wires the recycler, its divider and the adapter's cancel callback. bindVm observes the view
 * model's state to switch between progress, empty and list views, then asks for a load. A cancel
 * tap on an item opens a dialog, and only its positive button reaches cancelSubscription.
 */
package com.fensanix.features.subscriptions.ui.fragment

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.subscriptions.ui.adapter.SubscriptionsAdapter
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.showSnackbar
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentSubscriptionsManageBinding
import com.fensanix.puffin.di.puffinComponent

/**
 * Lists the user's subscriptions and asks before cancelling one. It shares the activity's view
 * model, which reports the cancellation's progress and result to the activity.
 */
class ManageFragment : BaseFragment() {

    override val binding: FragmentSubscriptionsManageBinding by FragmentViewBindingPropertyDelegate(
        this, FragmentSubscriptionsManageBinding::inflate
    )

    override val injector: (Context) -> Unit = {
        it.puffinComponent().subscriptionsComponent().inject(this)
    }

    /**
     * Taken from the activity's ViewModelProvider, so it outlives this fragment's view. A load
     * started before the view is recreated still delivers its state to the new observer.
     */
    private val viewModel: SubscriptionsViewModel by activityViewModels()

    private val adapter = SubscriptionsAdapter()

    override fun bindUi() {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.recycler.addItemDecoration(BottomShadowDivider(requireContext()))
        // Set after the adapter is attached to the recycler. The adapter calls it with the tapped
        // subscription, and this opens a confirmation dialog rather than cancelling at once.
        adapter.cancelAction = ::confirmCancel
    }

    override fun bindVm() {
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and binding
        // is not touched after that. Loading, Empty and Subscriptions each show exactly one of the
        // three views. Error hides all three and shows the error as a snackbar.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.progressBar.setVisible(state is SubscriptionsViewModel.ViewState.Loading)
            binding.emptyView.setVisible(state is SubscriptionsViewModel.ViewState.Empty)
            binding.recycler.setVisible(state is SubscriptionsViewModel.ViewState.Subscriptions)
            when (state) {
                is SubscriptionsViewModel.ViewState.Subscriptions -> adapter.items = state.subscriptions
                is SubscriptionsViewModel.ViewState.Error -> state.error.showSnackbar(baseActivity)
                else -> {}
            }
        }
        // Comes after the observer is attached. load sets Loading or Empty straight away, so that
        // first state reaches the observer at once. Each bindVm call loads again from the network.
        viewModel.load()
    }

    private fun confirmCancel(subscription: Subscription) {
        // The dialog's title is the plan's title. The negative button has a null listener, so it
        // only dismisses the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(subscription.embeds.plan.title)
            .setMessage(R.string.subscriptions_cancel_are_you_sure.str())
            .setPositiveButton(R.string.subscriptions_cancel_yes.str()) { _, _ ->
                viewModel.cancelSubscription(subscription)
            }
            .setNegativeButton(R.string.subscriptions_cancel_no.str(), null)
            .show()
    }
}
