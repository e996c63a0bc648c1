package com.fensanix.features.search.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.lines.api.Line
import com.fensanix.features.search.ui.adapter.viewholder.LinesViewHolder
import com.fensanix.features.search.ui.adapter.viewholder.TitleViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.locales.str
import com.fensanix.moose.R
import javax.inject.Inject

/**
 * The lines tab of the search screen: the favourite lines under their title, then all lines under
 * theirs, both narrowed to the lines whose name, title, description or operator hold the search
 * text. A title whose lines are all filtered out goes too.
 */
class LinesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var favouritesPreferences: FavouritesPreference

    /** The network's alerts; the rows show none yet, as LinesViewHolder leaves them out. */
    @Inject
    lateinit var disruptionsRepository: DisruptionsRepository

    private val lines = ArrayList<Line>()
    private var filter = ""
    // A title (its string resource) or a line, each with the title of the section it is in.
    private val rows = ArrayList<Pair<Any, Int>>()

    fun setLines(lines: List<Line>) {
        this.lines.clear()
        this.lines.addAll(lines)
        refresh()
    }

    fun setFilter(text: String?) {
        filter = text.orEmpty().trim()
        refresh()
    }

    fun isEmpty(): Boolean = rows.isEmpty()

    private fun refresh() {
        rows.clear()
        val shown = lines.filter { it.matches(filter) }
        val favourites = shown.filter { favouritesPreferences.isFavourite(it.href) }
        if (favourites.isNotEmpty()) {
            rows.add(R.string.search_lines_favourites to R.string.search_lines_favourites)
            favourites.forEach { rows.add(it to R.string.search_lines_favourites) }
        }
        if (shown.isNotEmpty()) {
            rows.add(R.string.tt_all_services_header to R.string.tt_all_services_header)
            shown.forEach { rows.add(it to R.string.tt_all_services_header) }
        }
        notifyDataSetChanged()
    }

    private fun Line.matches(text: String): Boolean = text.isEmpty() ||
        listOfNotNull(name, title, description, operatorName).any { it.contains(text, ignoreCase = true) }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position].first is Line) TYPE_LINE else TYPE_TITLE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_LINE) LinesViewHolder(parent.inflate(R.layout.list_line))
        else TitleViewHolder(parent.inflate(R.layout.list_separator_title))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (item, section) = rows[position]
        when (holder) {
            is TitleViewHolder -> holder.setTitle(item as Int)
            is LinesViewHolder -> holder.setLine(
                this, item as Line, str(section), filter.isNotEmpty(), filter,
                true, true, false
            )
        }
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_LINE = 1
    }
}
