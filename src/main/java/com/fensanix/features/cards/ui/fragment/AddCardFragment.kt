/*
 * Collects card details from a form, asks the user to confirm, and then hands the card to a
 * CardViewModel shared with the host activity. The view model's effects drive the progress dialog,
 * the save button and error snackbars, while its NewCard state finishes the flow. When the
 * fragment was opened with a "new_card" argument, the saved card is returned to the calling
 * activity as a result; otherwise navigation moves on to the card list.
 */
package com.fensanix.features.cards.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.features.cards.api.CardsRepository
import com.fensanix.features.cards.ui.viewmodel.CardViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.getBaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityAddCardBinding
import com.fensanix.puffin.di.puffinComponent
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

class AddCardFragment : BaseFragment() {

    /**
     * Set by the injector lambda below, so it must be filled before the viewModel delegate is
     * first read.
     */
    @Inject
    internal lateinit var viewModelFactory: CardViewModel.Factory

    /**
     * Scoped to the activity, so other fragments in the same activity see the same view model and
     * its state.
     */
    private val viewModel: CardViewModel by activityViewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    /**
     * Holds the dialog of the current save so that later effects, a new state or onDestroy can
     * dismiss it.
     */
    private var progressDialog: CustomProgressDialog? = null
    /**
     * Delegated property retrieving the [ActivityAddCardBinding] instance.
     */
    override val binding: ActivityAddCardBinding by FragmentViewBindingPropertyDelegate(this, ActivityAddCardBinding::inflate)
    override val injector: (Context) -> Unit = { puffinComponent(it).cardsComponent().inject(this) }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
    }

    override fun bindUi() {
        requireActivity().title = str(R.string.card_entry_title)
        // The button is enabled only while the form reports valid input.
        binding.cardFormView.setCardValidCallback { valid, _ ->
            binding.saveCardButton.isEnabled = valid
        }

        binding.saveCardButton.setOnClickListener {
            val cardParams = binding.cardFormView.cardParams
            // A null cardParams means the form has no usable card, so an error snackbar is shown
            // and nothing is sent.
            if (cardParams == null) {
                SnackbarUtils.queueSnackbar(
                    snackbar,
                    str(R.string.activity_add_card_error_validation),
                    null,
                    null,
                    SnackbarUtils.Style.Error,
                    Snackbar.LENGTH_LONG,
                    true
                )
            } else {
                // The card is added only after the user taps continue; cancel just closes the
                // dialog.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.card_check_title)
                    .setMessage(R.string.card_check_text)
                    .setPositiveButton(R.string.card_auth_info_continue) { _, _ -> viewModel.addCard(cardParams) }
                    .setNegativeButton(R.string.generic_cancel, null)
                    .show()
            }
        }
    }

    override fun bindVm() {
        // Found through the activity's nav host, so this cast needs a NavHostFragment with that id
        // in the activity layout.
        val navController: NavController = (getBaseActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        // Every effect first closes any open progress dialog, so a new AddingCard effect never
        // leaves an older dialog on screen.
        viewModel.effects.observe(viewLifecycleOwner) { effect ->
            progressDialog?.dismiss()
            when (effect) {
                is CardViewModel.ViewEffect.AddingCard -> {
                    // The button stays disabled until an ActionError effect turns it back on.
                    progressDialog = CustomProgressDialog(requireContext(), str(R.string.activity_add_card_message_saving))
                    progressDialog?.show()
                    binding.saveCardButton.isEnabled = false
                }
                is CardViewModel.ViewEffect.ActionError -> {
                    progressDialog?.dismiss()
                    binding.saveCardButton.isEnabled = true
                    // The error type picks the message: AddCardError and most ResponseErrors show
                    // a fixed declined message, while other throwables show their localized
                    // message or a generic server error.
                    when (val throwable = effect.throwable) {
                        is CardsRepository.Result.AddCardError -> {
                            SnackbarUtils.queueSnackbar(
                                snackbar,
                                str(R.string.declined_error_snack_message),
                                null,
                                null,
                                SnackbarUtils.Style.Error,
                                Snackbar.LENGTH_LONG,
                                true
                            )
                        }
                        is CardsRepository.Result.ResponseError -> {
                            when {
                                // For code 417 the server's own error text is shown, or a generic
                                // one if it is null, with a button and an empty action, and it
                                // stays until dismissed.
                                throwable.error.code == 417 -> {
                                    SnackbarUtils.queueSnackbar(
                                        snackbar,
                                        throwable.error.error
                                            ?: str(R.string.Error_Generic_Server_Error),
                                        str(R.string.declined_error_snack_button),
                                        { },
                                        SnackbarUtils.Style.Error,
                                        Snackbar.LENGTH_INDEFINITE,
                                        true
                                    )
                                }
                                else -> {
                                    SnackbarUtils.queueSnackbar(
                                        snackbar,
                                        str(R.string.declined_error_snack_message),
                                        null,
                                        null,
                                        SnackbarUtils.Style.Error,
                                        Snackbar.LENGTH_LONG,
                                        true
                                    )
                                }
                            }
                        }
                        else -> {
                            SnackbarUtils.queueSnackbar(
                                snackbar,
                                effect.throwable.localizedMessage
                                    ?: str(R.string.Error_Generic_Server_Error),
                                null,
                                null,
                                SnackbarUtils.Style.Error,
                                Snackbar.LENGTH_LONG,
                                true
                            )
                        }
                    }
                }
            }
        }

        // Only NewCard is handled; any other state leaves the screen as it is.
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is CardViewModel.ViewState.NewCard -> {
                    progressDialog?.dismiss()
                    // Only the presence of the key matters, not its value.
                    if (arguments?.containsKey("new_card") == true) {
                        val intent = Intent()
                        // Extra under "saved_card" holding the new card, which the calling
                        // activity reads from the RESULT_OK intent.
                        intent.putExtra("saved_card", it.card)
                        requireActivity().setResult(
                            Activity.RESULT_OK,
                            intent
                        )
                        requireActivity().finish()
                    } else {
                        // Without the argument the flow stays in this activity and moves to the
                        // card list.
                        navController.navigate(R.id.action_addCardFragment_to_manageCardListFragment)
                    }
                }
            }
        }
    }
}
