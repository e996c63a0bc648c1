package com.fensanix.features.common.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the what's on rows. Used as it is for an item of unknown type, which stays empty.
 */
open class WhatsOnViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * True for the compact rows of the advert strip.
     */
    open var advertMode: Boolean = false
}
