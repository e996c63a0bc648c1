/*
 * Shows the user's saved payment cards, lets them choose a default card or delete one, and opens
 * the add-card screen. bindUi wires the list adapter and the three view states, and bindVm then
 * follows the shared CardViewModel's states and one-off effects to fill the list, switch views and
 * show delete progress or result snackbars. The default card id lives in default shared
 * preferences under DEFAULT_CARD and is read again whenever cards arrive or Google Pay readiness
 * is reported. A Stripe Google Pay launcher is built when the view is created; its ready callback
 * tells the adapter whether Google Pay can be offered.
 */
package com.fensanix.features.cards.ui.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.cards.ui.adapter.CardListAdapter
import com.fensanix.features.cards.ui.viewmodel.CardViewModel
import com.fensanix.features.cards.ui.viewmodel.CardViewModel.ViewEffect
import com.fensanix.features.cards.ui.viewmodel.CardViewModel.ViewState
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.getBaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityManageCardsBinding
import com.fensanix.puffin.di.PuffinConstants
import com.fensanix.puffin.di.puffinComponent
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import javax.inject.Inject

class ManageCardListFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: CardViewModel.Factory
    /**
     * Scoped to the activity, so fragments of the same activity that also use activityViewModels
     * get this same instance; the lazy factory needs viewModelFactory, so injection must have run
     * before first access.
     */
    private val viewModel: CardViewModel by activityViewModels { StateViewModelFactory(viewModelFactory, this) }

    override val binding: ActivityManageCardsBinding by FragmentViewBindingPropertyDelegate(this, ActivityManageCardsBinding::inflate)
    override val injector: (Context) -> Unit = {
        it.puffinComponent().cardsComponent().inject(this@ManageCardListFragment)
    }

    companion object {
        const val DEFAULT_CARD = "default_card"
    }

    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }

    private val viewDelegate: ViewStateDelegate by lazy { ViewStateDelegate(requireContext()) }

    /**
     * Kept as a field, so it is built once per fragment instance and reused if the view is
     * recreated.
     */
    private var adapter: CardListAdapter = CardListAdapter()
    private var googlePayLauncher: GooglePayPaymentMethodLauncher? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The launcher is created before super runs, so its ready callback can later update this
        // adapter.
        loadGooglePay()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDelegate.disconnect()
    }

    override fun bindUi() = with(binding) {
        val navController = (getBaseActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        requireActivity().setTitle(str(R.string.payment_method_settings_title))
        // The choice is saved only in local preferences and the adapter; the view model is not
        // told.
        adapter.defaultCallback = {
            prefs.edit().putString(DEFAULT_CARD, it.id).apply()
            adapter.defaultCard = it.id
        }
        adapter.deleteCallback = { card ->
            AlertDialog.Builder(requireContext())
                    .setMessage(R.string.Card_delete_title)
                    .setPositiveButton(R.string.Card_delete_ok) { _, _ ->
                        viewModel.removeCard(card)
                    }
                    .setNegativeButton(R.string.generic_cancel, null)
                    .show()
        }

        // getString may return null, so both a missing key and a null result become an empty id
        // that matches no card.
        val prefDefCard = prefs.getString(DEFAULT_CARD, "") ?: ""
        adapter.defaultCard = prefDefCard
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(requireContext())

        // view states: 1 = content, 6 = empty, 4 = loading
        viewDelegate.addViewStateViewsWithQuery(1, arrayListOf(recycler, addCard))
        viewDelegate.addViewStateViewsWithQuery(6, arrayListOf(emptyView, addCard))
        viewDelegate.addViewStateViewsWithQuery(4, arrayListOf(progressBar))

        addCard.setOnClickListener { navController.navigate(R.id.action_manageCardListFragment_to_addCardFragment) }

        // Starts on the loading view until the view model or Google Pay reports in.
        viewDelegate.setState(4)

    }

    private var deletingIndicator: CustomProgressDialog? = null

    override fun bindVm() {
        (getBaseActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        viewModel.init()

        viewModel.effects.observe(viewLifecycleOwner) { viewEffect ->
            deletingIndicator?.dismiss()

            when (viewEffect) {
                is ViewEffect.DeletingCard -> {
                    // Reuses the existing dialog so repeated deletes do not stack new dialogs.
                    deletingIndicator = deletingIndicator ?: CustomProgressDialog(requireContext(), str(R.string.activity_basket_dialog_deleting_card))
                    deletingIndicator?.show()
                }
                is ViewEffect.ActionError -> {
                    deletingIndicator?.dismiss()
                    SnackbarUtils.queueSnackbar(
                            snackbar,
                            viewEffect.throwable.message
                                    ?: str(R.string.Error_Generic_Server_Error),
                            SnackbarUtils.Style.Error
                    )
                }
                is ViewEffect.CardDeleted -> {
                    deletingIndicator?.dismiss()
                    SnackbarUtils.queueSnackbar(
                            snackbar,
                            str(R.string.activity_basket_success_deleting_card),
                            SnackbarUtils.Style.Success
                    )
                }
                else -> {}
            }


        }

        viewModel.state.observe(viewLifecycleOwner) { cardsViewState ->
            when (cardsViewState) {
                is ViewState.Loading -> {
                    viewDelegate.setState(4)
                }
                is ViewState.NewCard -> { viewModel.reload() }
                is ViewState.Cards -> {
                    deletingIndicator?.dismiss()
                    adapter.setItems(cardsViewState.cards)

                    val prefDefCard = prefs.getString(DEFAULT_CARD, "")
                    val hasDef = cardsViewState.cards.any { it.id == prefDefCard }
                    // If no card matches the stored id, the first card is shown as default without
                    // being saved. For stored "abc" and cards [x, y], x becomes the default; a
                    // stored "google-pay" is left alone, and an empty list changes nothing.
                    if (!hasDef && cardsViewState.cards.isNotEmpty() && prefDefCard != "google-pay") {
                        adapter.defaultCard = cardsViewState.cards.first().id
                    }
                    // Chooses the empty view when the adapter has no items, otherwise the content
                    // view.
                    viewDelegate.setState(if (adapter.itemCount == 0) 6 else 1)
                }
            }
        }
    }



    private fun loadGooglePay() {
        val config = PuffinConstants.stripe
        val currency = "GB"
        // Picks the Google Pay test environment only when the configured Stripe string contains
        // "test_".
        val environment = if (config.contains("test_")) GooglePayEnvironment.Test else GooglePayEnvironment.Production

        // The result callback is empty; this screen only uses the launcher's readiness check.
        googlePayLauncher = GooglePayPaymentMethodLauncher(
                this,
                GooglePayPaymentMethodLauncher.Config(
                        environment,
                        currency,
                        frameworkComponent().config().tokens.merchant.toString()
                ),
                readyCallback = ::googlePayReadyCallback,
                resultCallback = { }
        )
    }

    private fun googlePayReadyCallback(isReady: Boolean) {
        adapter.hasGooglePay = isReady
        // A stored id replaces the adapter's default, including a first-card fallback chosen when
        // cards arrived; with nothing stored, the current default stays.
        val prefDefCard = prefs.getString(DEFAULT_CARD, adapter.defaultCard)
        adapter.defaultCard = prefDefCard ?: adapter.defaultCard
        // Leaves the loading view even if the card list has not arrived yet, showing empty or
        // content by the adapter's item count.
        viewDelegate.setState(if (adapter.itemCount == 0) 6 else 1)
    }

}
