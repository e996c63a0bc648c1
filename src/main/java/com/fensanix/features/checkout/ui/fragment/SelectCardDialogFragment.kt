/*
 * Shows a bottom sheet listing saved payment cards, plus an optional Google Pay row, and reports
 * the tapped card through a callback before dismissing. newInstance sets the card list, the Google
 * Pay flag and the callback as fields. onViewCreated then builds the rows through populateCards,
 * which ends by calling setupGooglePay. The add-card button opens an activity for result, and
 * onActivityResult merges the returned card into the list and rebuilds the rows.
 */
package com.fensanix.features.checkout.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.checkout.api.CardType
import com.fensanix.framework.util.asVisibility
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentSelectCardBinding
import com.fensanix.puffin.databinding.ListSelectCardBinding
import com.fensanix.puffin.di.PuffinConstants
import com.fensanix.puffin.di.puffinComponent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectCardDialogFragment : BottomSheetDialogFragment() {

    companion object {

        const val REQUEST_NEW_CARD = 1
        /**
         * Fixed pseudo-card for Google Pay. Its id is used to strip it from the card list, and the
         * object itself serves as the view tag for the Google Pay row.
         */
        val GOOGLE_PAY_CARD = object : PaymentMethodCard(
            "google-pay",
            "",
            CardType.GOOGLE,
            1,
            1,
            "",
            "stripe_google_pay"
        ) {
            override fun getDisplayString(context: Context) =
                    str(R.string.googlepay_button_content_description) +
                        if (PuffinConstants.stripe.contains("test_")) { // Stripe test keys get a marker in the label
                            " - test"
                        } else {
                            ""
                        }

            override fun isExpired() =
                    false
        }

        /**
         * These fields are set directly rather than through arguments, so only cards and
         * googlePayAvailable survive recreation, via onSaveInstanceState.
         */
        fun newInstance(
            cards: ArrayList<PaymentMethodCard>,
            googlePayAvailable: Boolean = false,
            cardSelected: (PaymentMethodCard) -> Unit
        ) =
                SelectCardDialogFragment().apply {
                    this.googlePayAvailable = googlePayAvailable
                    this.cardSelected = cardSelected
                    this.cards = cards
                }
    }

    var googlePayAvailable = false
    lateinit var cardSelected: (PaymentMethodCard) -> Unit
    private lateinit var cards: ArrayList<PaymentMethodCard>
    private var _binding: FragmentSelectCardBinding? = null
    /**
     * Non-null accessor for _binding, which is usable only after onCreateView has set it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSelectCardBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restored list and Google Pay flag replace those given to newInstance.
        savedInstanceState?.let {
            // Reads back the same keys that onSaveInstanceState writes.
            cards = it.getParcelableArrayList<PaymentMethodCard>("cards") as ArrayList<PaymentMethodCard>
            googlePayAvailable = it.getBoolean("googlePayAvailable")
        }

        populateCards()

        binding.addCard.setOnClickListener {
            // The request is started from the host activity, so the result is delivered there with
            // REQUEST_NEW_CARD.
            activity?.startActivityForResult(puffinComponent(it.context).cardsUiModule().createAddCardIntent(it.context), REQUEST_NEW_CARD)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("cards", cards)
        outState.putBoolean("googlePayAvailable", googlePayAvailable)
    }

    private fun populateCards() {
        // Keeps Google Pay out of the regular rows, so it appears only once, as the row
        // setupGooglePay adds. For example, [visa, google-pay] gives one visa row, followed by a
        // Google Pay row if it is available. Clearing the container stops repeated calls from
        // onActivityResult from duplicating rows.
        cards.removeAll { it.id == GOOGLE_PAY_CARD.id }
        binding.cardsContainer.removeAllViews()

        val view = requireView()
        cards.forEach { card ->
            val cardView = ListSelectCardBinding.inflate(layoutInflater, binding.root as ViewGroup, false)

            cardView.cardDetails.text = card.getDisplayString(view.context)
            cardView.cardIcon.setImageResource(card.brand.drawable)
            // The card's expiry state sets the visibility of the status bubble through
            // asVisibility.
            cardView.statusBubble.visibility = card.isExpired().asVisibility()

            binding.cardsContainer.addView(cardView.root)
            // The callback receives the card before the sheet closes.
            cardView.root.setOnClickListener {
                cardSelected(card)
                dismiss()
            }
        }

        // Runs after the card rows are added, so the Google Pay row comes last.
        setupGooglePay()
    }

    private fun setupGooglePay() {
        val tag = GOOGLE_PAY_CARD

        // Finds any earlier Google Pay row by its tag object and removes it before a new one may
        // be added.
        val currentGooglePayView = binding.cardsContainer.findViewWithTag<View>(tag)
        if (currentGooglePayView != null) {
            binding.cardsContainer.removeView(currentGooglePayView)
        }

        // The Google Pay row gets no status bubble setup, since the pseudo-card never expires.
        if (googlePayAvailable) {
            val googlePayView = ListSelectCardBinding.inflate(layoutInflater, binding.cardsContainer as ViewGroup, false)
            googlePayView.root.tag = tag

            googlePayView.cardDetails.text = tag.getDisplayString(googlePayView.root.context)

            googlePayView.cardIcon.setImageResource(tag.brand.drawable)

            binding.cardsContainer.addView(googlePayView.root)
            googlePayView.root.setOnClickListener {
                cardSelected(GOOGLE_PAY_CARD)
                dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_NEW_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                data?.extras
                        ?.getParcelable<PaymentMethodCard>("saved_card")
                        ?.let {
                            // A returned card replaces any card with the same id and moves to the
                            // end. For example, saving "c1" again leaves a single "c1" entry,
                            // listed after the other cards.
                            cards.removeAll { existingCard -> existingCard.id == it.id }
                            cards.add(it)

                            populateCards()
                        }
            }
        }

        // Passed to super for every request code, including REQUEST_NEW_CARD.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
