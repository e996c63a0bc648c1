/*
 * Turns search state into list rows. setRows rebuilds a flat list of Row values and redraws
 * everything. onBindViewHolder hands each row and the current term to one view holder type, which
 * picks the icon, title and subtitle by the row's kind. Taps go to the onRowClick callback that
 * SearchFragment sets, with the row captured at bind time and the position read at tap time.
 */
package com.fensanix.features.search.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.search.api.SearchResult
import com.fensanix.framework.util.highlight
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * The places tab of the search screen: the user's own location first where it is offered, then
 * the places and stops found, then a "did you find it?" row once a search has been made. A tap
 * reports the row's kind and its position.
 */
class PlacesAdapter : RecyclerView.Adapter<PlacesAdapter.RowViewHolder>() {

    /**
     * Two singletons and one wrapper around a SearchResult. Both bind here and select in
     * SearchFragment branch on these kinds, so a new kind needs a branch in each.
     */
    sealed class Row {
        object MyLocation : Row()
        data class Place(val result: SearchResult) : Row()
        object Feedback : Row()
    }

    private val rows = ArrayList<Row>()
    private var term = ""
    /**
     * The default does nothing, so taps before the owner sets a callback are dropped.
     */
    var onRowClick: (Row, Int) -> Unit = { _, _ -> }

    /** The rows for a search for term; results is null before any search was made. */
    fun setRows(myLocation: Boolean, term: String, results: List<SearchResult>?) {
        this.term = term
        rows.clear()
        // Order of rows is my location, places, then feedback. For example, myLocation true with
        // two results gives four rows: MyLocation, Place, Place, Feedback. Null results give only
        // MyLocation, while an empty list still gives MyLocation and Feedback.
        if (myLocation) rows.add(Row.MyLocation)
        results?.forEach { rows.add(Row.Place(it)) }
        if (results != null) rows.add(Row.Feedback)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * All rows share one layout and view type, so any holder can be rebound to any kind. That is
     * why every branch of bind sets the icon, the title and the subtitle's visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(parent.inflate(R.layout.list_search_result))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]
        holder.bind(row, term)
        // The position comes from bindingAdapterPosition when tapped, not from bind time, so it
        // reflects later changes. It can be RecyclerView.NO_POSITION (-1) if the holder is no
        // longer bound to the list.
        holder.itemView.setOnClickListener { onRowClick(row, holder.bindingAdapterPosition) }
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.search_result_icon)
        private val title: TextView = itemView.findViewById(R.id.search_result_title)
        private val subtitle: TextView = itemView.findViewById(R.id.search_result_subtitle)

        fun bind(row: Row, term: String) {
            when (row) {
                is Row.MyLocation -> {
                    icon.setImageResource(R.drawable.ic_gps)
                    title.text = str(R.string.common_my_location)
                    subtitle.setVisible(false)
                }
                is Row.Place -> {
                    val result = row.result
                    icon.setImageResource(
                        when {
                            // The tram check must come before the general stop check. A stop whose
                            // stopType is "tram" gets the tram icon, a stop of any other type such
                            // as "bus" gets the bus icon, and a result without a stop gets the
                            // place icon.
                            result.stop?.stopType == "tram" -> R.drawable.ic_search_tram_stop
                            result.stop != null -> R.drawable.ic_search_bus_stop
                            else -> R.drawable.ic_search_place
                        }
                    )
                    title.text = result.commonName
                    title.highlight(term)
                    subtitle.text = result.localityName
                    // Hidden for an empty locality. The other two kinds always hide the subtitle,
                    // since a reused holder may last have shown a place.
                    subtitle.setVisible(result.localityName.isNotEmpty())
                }
                is Row.Feedback -> {
                    icon.setImageResource(R.drawable.ic_nav_feedback)
                    title.text = str(R.string.search_did_you_find)
                    subtitle.setVisible(false)
                }
            }
        }
    }
}
