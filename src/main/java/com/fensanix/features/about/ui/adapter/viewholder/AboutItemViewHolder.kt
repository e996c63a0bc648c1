/*
 * Binds one AboutItem into a list_about_item row: its title, optional extra info, highlight
 * visibility and click behaviour. Rows whose item has no listener are left neither clickable nor
 * focusable. For a tapped row, the holder tracks the tap, notifies the adapter's listener, runs
 * the item's own action, and may then show a snackbar.
 */
package com.fensanix.features.about.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.R
import com.fensanix.api.model.AboutItem
import com.fensanix.databinding.ListAboutItemBinding
import com.fensanix.features.about.ui.adapter.AboutAdapter
import com.fensanix.framework.util.asVisibility
import com.fensanix.framework.util.tracking.Tracker

class AboutItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val binding: ListAboutItemBinding
    private val title: TextView
    private val highlight: TextView
    private val additionalInfo: TextView
    /**
     * The views are looked up once at construction, so each populate call reuses them.
     */
    init {
        binding = ListAboutItemBinding.bind(itemView)
        title = binding.aboutTitle
        highlight = binding.highlight
        additionalInfo = binding.aboutAdditionalInfo
    }

    fun populate(aboutItem: AboutItem, listener: AboutAdapter.Listener? = null) {
        val context = itemView.context
        // Called before any field of the item is read.
        aboutItem.invalidate(context)

        itemView.id = aboutItem.id
        highlight.visibility = aboutItem.highlight.asVisibility()

        title.text = aboutItem.title
        // Null or empty info uses GONE, so the line takes no space.
        if (!aboutItem.additionalInfo.isNullOrEmpty()) {
            additionalInfo.visibility = View.VISIBLE
            additionalInfo.text = aboutItem.additionalInfo
        } else {
            additionalInfo.visibility = View.GONE
        }
        // Reset on each bind because holders are recycled across items.
        itemView.isFocusable = false
        itemView.isClickable = false

        val clickListener = aboutItem.listener
        clickListener?.let {
            itemView.isClickable = true
            itemView.isFocusable = true
            itemView.setOnClickListener {
                // The sign-out entry is tracked under a fixed label instead of its title.
                val label = if(aboutItem.id == R.id.about_sign_out) "Logout" else aboutItem.title
                Tracker.tappedAboutItem(itemView.context, label)
                // This runs before clickListener.onClick, which is why the activity delays its
                // refresh.
                listener?.itemClicked()
                clickListener.onClick(it)
                if (aboutItem.showSnackbar) {
                    val snackbarText = aboutItem.snackbarText
                    // A snackbar needs showSnackbar set, non-empty text and a non-null listener,
                    // and the listener defaults to null.
                    if (snackbarText != null && snackbarText.isNotEmpty() && listener != null) {
                        listener.showSnackbar(aboutItem.positiveSnackbar, snackbarText)
                    }
                }
            }
        }
    }
}
