/*
 * Lists lines for a favourites dialog, narrowed by a search string, and marks each line checked
 * when its link matches a favourite's. The filtered list is rebuilt from items on every count and
 * bind, and nothing here notifies the adapter after items, favourites or filter change.
 */
package com.fensanix.features.explore.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.explore.ui.dialog.viewholder.FavouriteLineViewHolder
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.toLink
import com.fensanix.moose.R
import com.fensanix.moose.util.toAbs

class FavouriteLinesAdapter : RecyclerView.Adapter<FavouriteLineViewHolder>() {

    /**
     * The setter copies into the existing list instead of replacing it.
     */
    var items: ArrayList<Line> = arrayListOf()
        set(value) {
            field.clear()
            field += value
        }

    var filter: String = ""

    var favourites: ArrayList<Line> = arrayListOf()
        set(value) {
            field.clear()
            field += value
        }

    private val filteredItems: ArrayList<Line>
        get() = items.filter {
            // Case-insensitive match on title, any linked line's title or else its name,
            // description, or operator name; an empty filter matches every line.
            it.title.contains(filter, true) ||
                    it.linkedLines.any { line -> (line.title ?: line.name).contains(filter, true) } ||
                    (it.description.contains(filter, true)) ||
                    (it.operatorName?.contains(filter, true) ?: false)
        } as ArrayList<Line>

    /**
     * Defaults to a no-op; nothing in this class invokes it.
     */
    var favouriteCallback: (Line, Boolean) -> Unit = { _, _ -> }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteLineViewHolder {
        return FavouriteLineViewHolder(
            this,
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_favourite_line, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FavouriteLineViewHolder, position: Int) {
        val line = filteredItems[position]
        // Compares absolute forms of the hrefs rather than Line objects, so a favourite counts
        // even when it is a different instance.
        val isChecked = favourites.any { filteredItems[position].href.toLink().toAbs().href == it.href.toLink().toAbs().href }
        holder.populate(line, isChecked)
    }

}
