/*
 * Shows one list made of a funding source header, one row per charge and a trailing loading row.
 * setItems rebuilds the backing list of ViewType wrappers. getItemViewType maps each wrapper to an
 * int code, and onCreateViewHolder inflates the layout for that code. onBindViewHolder casts the
 * item back and hands its data, plus the shared click callbacks or loading flag, to the holder.
 */
package com.fensanix.features.contactless.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.contactless.api.Charge
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.features.contactless.ui.adapter.viewholder.ChargesHeaderViewHolder
import com.fensanix.features.contactless.ui.adapter.viewholder.JourneyChargesViewHolder
import com.fensanix.framework.databinding.ListProgressBinding
import com.fensanix.framework.util.layoutInflater
import com.fensanix.framework.view.holder.LoadingViewHolder
import com.fensanix.puffin.databinding.ListJourneyChargesBinding
import com.fensanix.puffin.databinding.ListJourneyChargesHeaderBinding

class ChargesListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After setItems, the order is always the header at 0, charges at 1..n and the loading row at
     * n+1, so 3 charges give 5 items. Until setItems is first called the list is empty and shows
     * nothing.
     */
    private var items: MutableList<ViewType> = mutableListOf()

    /**
     * Passed to the header row's swap button on bind, so reassigning it only reaches rows bound
     * after the change.
     */
    var menuClick: () -> Unit = {}

    /**
     * Passed to every charge row on bind, following the same late-binding rule as menuClick.
     */
    var actionContest: () -> Unit = {}

    /**
     * Read only when the loading row is bound. Changing it triggers no redraw by itself, so it
     * takes effect on that row's next bind.
     */
    var isLoading: Boolean = true

    fun setItems(
        source: FundingSource,
        charges: List<Charge>,
    ) {
        // Clearing first makes each call replace the list rather than append to it, so repeated
        // calls never duplicate the header or loading row.
        items.clear()
        items.add(
            ViewType.HeaderView(
                source,
            )
        )
        items.addAll(
            charges.map {
                ViewType.ChargeView(
                    it
                )
            }
        )
        items.add(ViewType.LoadingView)
        // Rebinds every visible row, which also picks up the current isLoading value and
        // callbacks.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * With the sealed class, the else branch can only be LoadingView.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ViewType.HeaderView -> TYPE_HEADER
        is ViewType.ChargeView -> TYPE_JOURNEY
        else -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> ChargesHeaderViewHolder(
            ListJourneyChargesHeaderBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            ).root
        )
        TYPE_JOURNEY -> JourneyChargesViewHolder(
            ListJourneyChargesBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            ).root
        )
        TYPE_LOADING -> LoadingViewHolder(
            ListProgressBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            ).root
        )
        else -> throw IllegalArgumentException("Invalid view type $viewType")
    }

    /**
     * The casts hold because each holder's type came from getItemViewType for the same position. A
     * holder matching no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChargesHeaderViewHolder -> {
                holder.bind((items[position] as ViewType.HeaderView).card, menuClick)
            }

            is JourneyChargesViewHolder -> {
                holder.bind((items[position] as ViewType.ChargeView).charge, actionContest)
            }

            is LoadingViewHolder -> {
                holder.bind(isLoading)
            }
        }
    }

    sealed class ViewType {
        data class HeaderView(val card: FundingSource) : ViewType()
        data class ChargeView(val charge: Charge) : ViewType()
        object LoadingView : ViewType()
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_JOURNEY = 1
        private const val TYPE_LOADING = 2
    }
}
