/*
 * Shows a list of payment cards, with an optional Google Pay entry at the end, and marks the card
 * whose id matches defaultCard as the default. Callers push data through setItems, defaultCard and
 * hasGooglePay, and each of these sends the matching RecyclerView notify call so that only the
 * affected rows rebind. The callbacks and defaultCard are read by the view holders, which get this
 * adapter in their constructor.
 */
package com.fensanix.features.cards.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.cards.ui.adapter.viewholder.CardViewHolder
import com.fensanix.features.checkout.ui.fragment.SelectCardDialogFragment
import com.fensanix.framework.util.inflate
import com.fensanix.puffin.R

class CardListAdapter :
    RecyclerView.Adapter<CardViewHolder>() {

    /**
     * The Google Pay entry is a subclass of Card holding a fixed card object, so binding can read
     * paymentMethodCard from either kind of row.
     */
    sealed class Wrappers {
        open class Card(val paymentMethodCard: PaymentMethodCard) : Wrappers()
        class GooglePayCard : Card(SelectCardDialogFragment.GOOGLE_PAY_CARD)
    }

    private val _items = arrayListOf<Wrappers>()

    var defaultCallback: (PaymentMethodCard) -> Unit = {}
    var deleteCallback: (PaymentMethodCard) -> Unit = {}

    /**
     * Sets default credit card id.
     * This method refreshes Default UI state for current and previous card ids
     */
    var defaultCard: String = ""
        set(value) {

            // Both lookups run before field is assigned, because defaultCard still holds the old
            // id here; for example, with the old id at row 0 and the new id at row 2, rows 0 and 2
            // are rebound.
            val previousIndexPreviousId = _items.indexOfFirst { it as? Wrappers.Card is Wrappers.Card && (it as? Wrappers.Card)?.paymentMethodCard?.id == defaultCard }
            val indexNewId = _items.indexOfFirst { it as? Wrappers.Card is Wrappers.Card && (it as? Wrappers.Card)?.paymentMethodCard?.id == value }

            field = value
            notifyItemChanged(previousIndexPreviousId)
            notifyItemChanged(indexNewId)
        }

    var hasGooglePay: Boolean = false
        set(value) {
            field = value

            // The Google Pay entry is appended, so its position is the last index after the add.
            if (field) {
                _items.add(Wrappers.GooglePayCard())
                notifyItemInserted(_items.size - 1)
            } else {
                if (_items.removeAll { it is Wrappers.GooglePayCard }) {
                    // The entry sits at the end, so once it is removed the current size equals the
                    // index it had.
                    notifyItemRemoved(_items.size)
                }
            }
        }

    fun setItems(cards: List<PaymentMethodCard>) {
        _items.clear()
        _items.addAll(cards.map { Wrappers.Card(it) })
        // The Google Pay entry is added again here because clear() above dropped it.
        if (hasGooglePay) _items.add(Wrappers.GooglePayCard())
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val paymentMethodCard = when (val item = _items[position]) {
            is Wrappers.Card -> item.paymentMethodCard
            is Wrappers.GooglePayCard -> item.paymentMethodCard
        }
        // The row shows as default only when its card id equals defaultCard.
        holder.populate(paymentMethodCard, paymentMethodCard.id == defaultCard)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(
            this,
            parent.inflate(R.layout.list_manage_card)
        )

    override fun getItemCount() = _items.size
}
