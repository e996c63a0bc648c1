/*
 * Shows a mixed list of attractions, events and rewards in a RecyclerView, narrowed by a title
 * search and by selected attraction categories. The caller hands over the full list through items,
 * and filteredItems derives the visible list from it using filter and categories. Every
 * position-based override reads that derived list, so the count, the view types and the bindings
 * agree. Setting items, userLocation, categories or filter clears _filteredItems and calls
 * notifyDataSetChanged so the list is redrawn, while advertMode only picks the attraction layout
 * when holders are created.
 */
package com.fensanix.features.common.adapter

import android.location.Location
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.events.R
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.AttractionType
import com.fensanix.features.attractions.api.Event
import com.fensanix.features.attractions.ui.adapter.viewholder.AttractionViewHolder
import com.fensanix.features.attractions.ui.adapter.viewholder.EventViewHolder
import com.fensanix.features.common.adapter.viewholder.WhatsOnViewHolder
import com.fensanix.features.common.api.BaseContent
import com.fensanix.features.rewards.api.Reward
import com.fensanix.features.rewards.ui.adapter.viewholder.RewardViewHolder
import com.fensanix.framework.util.inflate

class WhatsOnAdapter<T : BaseContent> : RecyclerView.Adapter<WhatsOnViewHolder>() {
    /**
     * Null marks the derived list as out of date; each setter that changes the visible data resets
     * it to null.
     */
    private var _filteredItems: ArrayList<T>? = null
    /**
     * Setting items copies the elements in here, so later changes to the caller's own list do not
     * show in the adapter.
     */
    private val storedItems = arrayListOf<T>()

    /**
     * The JvmName renames the generated JVM setter so it does not clash with the explicit setItems
     * function below, which has the same signature; the other properties use the same pattern.
     */
    @set:JvmName("updateItems")
    var items: List<T>
        get() = storedItems
        set(value) {
            this._filteredItems = null
            this.storedItems.clear()
            this.storedItems.addAll(value)
            this.notifyDataSetChanged()
        }

    private val filteredItems: List<T>
        get() {
            // While _filteredItems is null, the list is built from storedItems in two steps: the
            // title search first, then the category filter.
            if (this._filteredItems == null) {
                val filtered = when {
                    // A blank filter keeps everything; otherwise a title must contain the filter
                    // as a case-insensitive substring, so "fest" keeps "Summer Festival".
                    filter.isNullOrBlank() -> storedItems
                    else -> storedItems.filter { it.title.contains(filter, ignoreCase = true) }
                }

                // With categories selected, only attractions of a selected type are kept
                val categoryFiltered = when {
                    categories.isNullOrEmpty() -> filtered
                    else -> filtered.filter {
                        // An item passes if any of its types has the same value as any selected
                        // category, so types "park" and "museum" pass when "park" is selected;
                        // rewards and other non-Attraction items are dropped whenever any category
                        // is selected.
                        it is Attraction && it.types.any { type -> categories.any { it.value == type.value } }
                    }
                }

                return categoryFiltered
            }

            // Only reached when a derived list is already held.
            return this._filteredItems!!
        }

    @set:JvmName("updateUserLocation")
    var userLocation: Location? = null
        set(value) {
            this._filteredItems = null
            field = value
            this.notifyDataSetChanged()
        }

    @set:JvmName("updateCategories")
    var categories: ArrayList<AttractionType> = arrayListOf()
        set(value) {
            this._filteredItems = null
            field = value
            this.notifyDataSetChanged()
        }

    @set:JvmName("updateFilter")
    var filter: String = ""
        set(value) {
            this._filteredItems = null
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * Unlike the other setters this one does not notify, so a change only affects view holders
     * created after it.
     */
    @set:JvmName("updateAdvertMode")
    var advertMode: Boolean = false

    // Callers set the properties through these, in the setter form.
    fun setItems(items: List<T>) { this.items = items }
    fun setUserLocation(location: Location?) { userLocation = location }
    fun setCategories(categories: ArrayList<AttractionType>) { this.categories = categories }
    fun setFilter(filter: String) { this.filter = filter }
    fun setAdvertMode(advertMode: Boolean) { this.advertMode = advertMode }

    companion object {
        const val TYPE_ATTRACTION = 1
        const val TYPE_EVENT = 2
        const val TYPE_REWARD = 3
    }

    override fun getItemViewType(position: Int): Int {
        val item = filteredItems[position]

        return when {
            // Event is tested before Attraction, so an item that is both gets the event layout.
            item is Event -> TYPE_EVENT
            item is Attraction -> TYPE_ATTRACTION
            item is Reward -> TYPE_REWARD
            else -> -1
        }
    }

    override fun getItemCount(): Int {
        return this.filteredItems.size
    }

    /**
     * The -1 view type for unknown items falls through to the plain WhatsOnViewHolder branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhatsOnViewHolder {
        return when (viewType) {
            // In advert mode, attractions use the advert layout and the holder is also told the
            // mode.
            TYPE_ATTRACTION -> AttractionViewHolder(parent.inflate(if (advertMode) R.layout.list_advert_attraction else R.layout.list_attraction, false), advertMode)
            TYPE_EVENT -> EventViewHolder(parent.inflate(R.layout.list_event))
            TYPE_REWARD -> RewardViewHolder(parent.inflate(R.layout.list_reward))
            else -> WhatsOnViewHolder(parent)
        }
    }

    /**
     * The holder's class decides the cast, which matches the type chosen in getItemViewType; a
     * plain WhatsOnViewHolder is left unbound, and rewards are not given the search term.
     */
    override fun onBindViewHolder(holder: WhatsOnViewHolder, position: Int) {
        if (holder is AttractionViewHolder) holder.populate(filteredItems[position] as Attraction, filter, userLocation)
        else if (holder is EventViewHolder) holder.populate(filteredItems[position] as Event, filter, userLocation)
        else if (holder is RewardViewHolder) holder.populate(filteredItems[position] as Reward, userLocation)
    }
}
