/*
 * Lists funding sources in a bottom sheet and reports a tap to the caller as an Action.
 * newInstance sets cards and the callback. onViewCreated builds one row per card and wires the
 * add-card button. Each tap calls actionSelected first and then dismisses the sheet, so the caller
 * handles the choice while the fragment is still attached.
 */
package com.fensanix.features.contactless.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.framework.util.setVisible
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentSelectSourceBinding
import com.fensanix.puffin.databinding.ListSelectCardBinding
import com.fensanix.puffin.util.CardFormatHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectSourceDialogFragment : BottomSheetDialogFragment() {

    /**
     * SelectCard carries the tapped source back to the caller, while AddCard carries no data.
     */
    sealed class Action {
        data class SelectCard(val source: FundingSource) : Action()
        object AddCard : Action()
    }

    private var _binding: FragmentSelectSourceBinding? = null
    private val binding get() = _binding!!

    lateinit var actionSelected: (action: Action) -> Unit
    /**
     * Set by newInstance, and again by ChargesFragment when the sheet is recreated; an empty list
     * leaves only the add-card button in the sheet.
     */
    var cards: List<FundingSource> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentSelectSourceBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateCards()
        binding.addCard.setOnClickListener {
            actionSelected(Action.AddCard)
            dismiss()
        }
    }

    private fun populateCards() {
        // Clears old rows first, so populating again does not add a second copy of each card.
        binding.cardsContainer.removeAllViews()
        // Throws IllegalStateException if there is no view, and otherwise does nothing; its return
        // value is unused.
        requireView()
        cards.forEach { card ->
            val row = ListSelectCardBinding.inflate(layoutInflater, binding.root, false).apply {
                // A null expired flag counts as not expired, and the two null arguments leave
                // those parts of the display unset.
                cardDetails.text = CardFormatHelper.formatCardDisplay(requireContext(), null, null, card.lastDigits, card.expired ?: false)
                // A card with no scheme shows the blank card image.
                cardIcon.setImageResource(card.scheme?.drawable ?: R.drawable.img_card_type_blank)
                statusBubble.setVisible(false)
            }

            binding.cardsContainer.addView(row.root)

            // Captures this card, so each row reports its own source.
            row.root.setOnClickListener {
                actionSelected(Action.SelectCard(card))
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(cards: List<FundingSource>, actionSelected: (action: Action) -> Unit) =
                SelectSourceDialogFragment().apply {
                    this.actionSelected = actionSelected
                    this.cards = cards
                }
    }
}
