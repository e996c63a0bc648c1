package com.fensanix.features.disruptions.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.ui.adapter.viewholder.DisruptionAlertViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.moose.R
import org.joda.time.DateTime

/**
 * The alerts list. With an active date set, only the alerts active at that time are shown; without
 * one, all of them.
 */
class DisruptionsAdapter : RecyclerView.Adapter<DisruptionAlertViewHolder>() {

    private var items: MutableList<DisruptionAlert> = mutableListOf()

    private var shown: List<DisruptionAlert> = emptyList()

    /** The date filter; changing it redraws the list. */
    var activeDate: DateTime? = null
        set(value) {
            field = value
            refilter()
        }

    fun setItems(items: MutableList<DisruptionAlert>) {
        this.items = items
        refilter()
    }

    /** Whether no alert passes the date filter. */
    fun isEmpty(): Boolean = shown.isEmpty()

    private fun refilter() {
        val date = activeDate
        shown = if (date == null) items.toList() else items.filter { it.isActiveAt(date) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DisruptionAlertViewHolder(parent.inflate(R.layout.list_disruption))

    override fun onBindViewHolder(holder: DisruptionAlertViewHolder, position: Int) = holder.bind(shown[position])

    override fun getItemCount(): Int = shown.size
}
