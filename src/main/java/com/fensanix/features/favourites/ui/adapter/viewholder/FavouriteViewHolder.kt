package com.fensanix.features.favourites.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter

/**
 * A row of the favourites list. The adapter is kept so a row can hand its item to the adapter's
 * delete listener.
 */
open class FavouriteViewHolder(itemView: View, val adapter: FavouritesAdapter) :
    RecyclerView.ViewHolder(itemView)
