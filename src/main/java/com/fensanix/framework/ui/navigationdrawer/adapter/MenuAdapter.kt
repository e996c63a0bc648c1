/*
 * Shows the drawer's menu items in a RecyclerView, ordered by each item's order value. Each item
 * decides its own row: its type becomes the view type, its viewProvider creates the view, and its
 * viewRenderer fills it. The renderer is also given this adapter, so it can reach the hosting
 * activity.
 */
package com.fensanix.framework.ui.navigationdrawer.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem

class MenuAdapter(val activity: NavigationDrawerBaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: NavigationDrawerListener? = null
    /**
     * Positions follow this map at every access, because sortedMenuItems is rebuilt from it each
     * time.
     */
    var menuItems: Map<Int, MenuItem> = HashMap()

    interface NavigationDrawerListener {
        fun closeDrawer()
    }

    /**
     * Recomputed on every access, so positions always follow the items' order in the current map.
     * Keys are unique, so its size matches getItemCount.
     */
    private val sortedMenuItems: Map<Int, MenuItem>
        get() = menuItems.toList()
            .sortedBy { it.second.order }
            .toMap()

    /**
     * Example: items with orders 3, 1 and 2 put the order-1 item at position 0, so position 0
     * reports that item's type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (sortedMenuItems.isEmpty())
            0
        else
            sortedMenuItems.toList()[position].second.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Takes the first sorted item with this type, so items that share a type also share that
        // item's viewProvider. No match, or a null provider, throws IllegalStateException.
        val menuItem = sortedMenuItems.toList().find { it.second.type == viewType }?.second
        val view = menuItem?.viewProvider?.invoke(parent) ?: throw IllegalStateException()
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menuItem = sortedMenuItems.toList()[position]
        // Binding is left to the item's own renderer, which receives the item, this adapter and
        // the row view.
        menuItem.second.viewRenderer(menuItem.second, this, holder.itemView)
    }

    override fun getItemCount() = menuItems.size
}
