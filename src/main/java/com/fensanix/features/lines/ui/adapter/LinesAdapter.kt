/*
 * Backs the lines list screen with one RecyclerView adapter built from six ordered sections:
 * future and past network change rows, a favourites header and favourites, then an all-lines
 * header and all lines. Assigning items or favourites rebuilds both filtered lists through the
 * filterText setter, and getLists hands the sections to MultiListRecyclerAdapter in type order. A
 * feedback row can be placed among the lines and removes itself when dismissed. Filtering matches
 * text case-insensitively against several line fields.
 */
package com.fensanix.features.lines.ui.adapter

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Link
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.LineOperator
import com.fensanix.features.lines.ui.adapter.viewholder.FutureNetworkChangeViewHolder
import com.fensanix.features.lines.ui.adapter.viewholder.LineViewHolder
import com.fensanix.features.lines.ui.adapter.viewholder.NetworkChangeViewHolder
import com.fensanix.features.lines.ui.adapter.viewholder.PastNetworkChangeViewHolder
import com.fensanix.features.search.ui.adapter.viewholder.TitleViewHolder
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.feedback.viewholder.FeedbackViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.framework.view.adapter.MultiListRecyclerAdapter
import com.fensanix.moose.R
import com.fensanix.moose.util.deduplicate
import com.fensanix.moose.util.toAbsLink
import javax.inject.Inject
import javax.inject.Named

@FeatureScope
class LinesAdapter @Inject constructor() : MultiListRecyclerAdapter<RecyclerView.ViewHolder>() {
    // View types double as indexes into the sub-lists returned by getLists()
    companion object {
        /**
         * Types 0 to 5 must stay in the order getLists adds the sections, since each section list
         * is inserted at its constant's index.
         */
        const val TYPE_FUTURE_NETWORK_CHANGE = 0
        const val TYPE_PAST_NETWORK_CHANGE = 1
        const val TYPE_FAVOURITE_TITLE = 2
        const val TYPE_FAVOURITES = 3
        const val TYPE_LINES_TITLE = 4
        const val TYPE_LINES = 5
        /**
         * Outside the section range, so isEndOfSubList treats it as an end; getItemViewType
         * returns it for any FeedbackLine whatever section it sits in.
         */
        const val TYPE_FEEDBACK = 999
    }

    /**
     * Read only when items is assigned; changing it afterwards takes effect on the next items
     * assignment.
     */
    var showFeedback = false

    @set:Inject @Named("config:operatornames") var showOperatorNames = false
    @set:Inject @Named("config:linecolours") var showLineColours = false

    /**
     * When non-null, each is shown as the single row of its network change section; assigning one
     * does not redraw the list by itself.
     */
    var networkFuture: Link? = null
    var networkPast: Link? = null

    /**
     * Passed to every LineViewHolder on bind; these are plain properties, so new values show only
     * once rows are rebound.
     */
    var operators: Map<String, LineOperator> = emptyMap()
    var disruptions: List<DisruptionAlert> = arrayListOf()
    var items = arrayListOf<Line>()
        set(value) {
            // Clears the old backing list, which the initial filteredItems shares, before swapping
            // in a deduplicated copy.
            this.items.clear()
            field = ArrayList(value.deduplicate())
            if (showFeedback && field.size > 0) {
                // The feedback row goes in the middle: with 7 lines it lands at index 3, with 1
                // line at index 0.
                this.items.add(field.size / 2, FeedbackLine())
            }
            // Self-assignment runs the filterText setter so both filtered lists are rebuilt from
            // the new items.
            this.filterText = filterText
            notifyListSetChanged()
        }
    var favourites = arrayListOf<Link>()
        set(value) {
            favourites.clear()
            field = value
            this.filterText = filterText
            notifyListSetChanged()
        }
    var networkClickListener: (link: Link) -> Unit = { }

    var filterText: String = ""
        set(value) {
            field = value
            filteredItems = ArrayList(items.filter(filterLogic))
            // Favourites are drawn from items, not from the links: a line is kept when its href,
            // made absolute with toAbsLink, is in favourites, so order follows items and a link
            // with no matching line shows nothing.
            filteredFavourites = ArrayList(items.filter { favourites.contains(it.href.toAbsLink()) }.filter(filterLogic))
        }

    /**
     * Until filterText is first assigned, this is the same list object as items.
     */
    private var filteredItems = items
    private var filteredFavourites = ArrayList(items.filter { favourites.contains(it.href.toAbsLink()) })

    override fun getLists(): ArrayList<ArrayList<out Any>> {
        val l = ArrayList<ArrayList<out Any>>()

        val featureItems = arrayListOf<Any>()
        networkFuture?.let { featureItems.add(it) }
        l.add(TYPE_FUTURE_NETWORK_CHANGE, featureItems)

        val pastItems = arrayListOf<Any>()
        networkPast?.let { pastItems.add(it) }
        l.add(TYPE_PAST_NETWORK_CHANGE, pastItems)

        val favouriteTitleItems = arrayListOf<Any>()

        // The favourites header appears only when at least one favourite survives the filter.
        if (filteredFavourites.isNotEmpty())
            favouriteTitleItems.add(R.string.tt_favs_header)
        l.add(TYPE_FAVOURITE_TITLE, favouriteTitleItems)

        l.add(TYPE_FAVOURITES, filteredFavourites)

        val allLinesHeaderItems = arrayListOf<Any>()

        // The all-lines header needs favourites to exist at all, unfiltered, and some lines to
        // pass the filter, so it only appears to separate the two sections.
        if (favourites.isNotEmpty() && filteredItems.isNotEmpty())
            allLinesHeaderItems.add(R.string.tt_all_services_header)
        l.add(TYPE_LINES_TITLE, allLinesHeaderItems)

        l.add(TYPE_LINES, filteredItems)
        return l
    }

    override fun getItemViewType(position: Int): Int {
        // FeedbackLine rows override the section type; a negative position goes straight to the
        // superclass.
        if (position >= 0 && getItem(position) is FeedbackLine) {
            return TYPE_FEEDBACK
        }
        return super.getItemViewType(position)
    }

    /**
     * True when the position is the last row of its section: with four favourites, real position 3
     * is at least 3. For a type outside _lists, such as TYPE_FEEDBACK, the threshold is -1, so the
     * result is always true.
     */
    fun isEndOfSubList(position: Int): Boolean {
        val list = getItemViewType(position)
        return getRealItemPosition(position) >= if (list < 0 || list > (this._lists.lastIndex))
            -1 else this._lists[list].size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FEEDBACK -> FeedbackViewHolder(parent.inflate(R.layout.list_feedback))
            TYPE_FAVOURITE_TITLE, TYPE_LINES_TITLE -> TitleViewHolder(parent.inflate(R.layout.list_separator_title))
            TYPE_LINES, TYPE_FAVOURITES -> LineViewHolder(parent.inflate(R.layout.list_line))
            // Both network change rows share one layout; networkClickListener is captured when the
            // holder is made, so it must be set before the list is first shown.
            TYPE_FUTURE_NETWORK_CHANGE -> FutureNetworkChangeViewHolder(parent.inflate(R.layout.list_lines_network_change), networkClickListener)
            TYPE_PAST_NETWORK_CHANGE -> PastNetworkChangeViewHolder(parent.inflate(R.layout.list_lines_network_change), networkClickListener)
            else -> throw IllegalArgumentException("View holder for $viewType not handled")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FeedbackViewHolder -> holder.bind {
                showFeedback = false
                items.removeAll { it is FeedbackLine }
                filteredItems.removeAll { it is FeedbackLine }
                notifyItemRemoved(position)
            }
            is NetworkChangeViewHolder -> holder.bind(link = getItem(position) as Link)
            is TitleViewHolder -> holder.setTitle(getItem(position) as Int)
            is LineViewHolder -> holder.bind(getItem(position) as Line, operators, disruptions, filterText)
        }
    }

    /**
     * Case-insensitive substring match on name with linked lines, description or detail (a null
     * detail never matches), and on operator name only when showOperatorNames is set. An empty
     * filterText matches any non-null field, since contains of an empty string is true.
     */
    private val filterLogic: (Line) -> Boolean = { item ->
        item.lineNameWithLinkedLines.contains(this.filterText, ignoreCase = true)
                || item.description.contains(this.filterText, ignoreCase = true)
                || item.detail?.contains(this.filterText, ignoreCase = true) ?: false
                || (showOperatorNames && item.operatorName != null && item.operatorName?.contains(this.filterText, ignoreCase = true) ?: false)
    }

    /**
     * Sentinel line used only for the feedback row.
     */
    class FeedbackLine : Line("feedback") {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a single placeholder int that createFromParcel reads back, keeping both sides
            // of the parcel aligned.
            out.writeInt(1)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Parcelable requires.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedbackLine> {
                override fun createFromParcel(source: Parcel): FeedbackLine {
                    source.readInt() //Just to read the value
                    return FeedbackLine()
                }

                override fun newArray(size: Int): Array<FeedbackLine?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
