/*
 * Fills a navigation row for a FeatureMenuItem. The row is marked selected when the host
 * activity's class is the item's target, and it gets the item's title, optional icons and
 * highlight. A tap closes the drawer; unless the target is already showing, the tap is tracked and
 * the target activity is started.
 */
package com.fensanix.framework.ui.navigationdrawer.model

import android.content.Intent
import android.view.View
import com.fensanix.framework.databinding.ListNavigationItemBinding
import com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.tracking.Tracker

internal object FeatureMenuItemRenderer : (MenuItem, MenuAdapter, View) -> Unit {
    override fun invoke(menuItem: MenuItem, adapter: MenuAdapter, view: View) {
        // Throws ClassCastException if this renderer is given any other MenuItem type.
        val featureMenuItem = menuItem as FeatureMenuItem
        val binding = ListNavigationItemBinding.bind(view)
        // Compares exact classes, so a subclass of the target activity does not count as selected.
        binding.bg.isSelected = adapter.activity::class.java == featureMenuItem.activity
        // A value of -1 means no resource, and the current background is left untouched.
        if (featureMenuItem.background != -1) {
            binding.bg.setBackgroundResource(featureMenuItem.background)
        }
        binding.root.id = menuItem.itemId
        binding.name.text = featureMenuItem.title
        // A label whose colors change with state is reduced to its single default color, so it no
        // longer changes on press or selection.
        if (binding.name.textColors.isStateful) {
            binding.name.setTextColor(binding.name.textColors.defaultColor)
        }
        // Hidden first because recycled rows can still show an earlier item's icon; it is shown
        // again only when iconRes is not -1.
        binding.icon.visibility = View.GONE
        if (featureMenuItem.iconRes != -1) {
            binding.icon.visibility = View.VISIBLE
            val drawable =
                binding.root.context.getDrawable(
                    featureMenuItem.iconRes,
                    featureMenuItem.getIconTintColor(binding.root.context),
                )
            binding.icon.setImageDrawable(drawable)
        }
        binding.highlight.setVisible(featureMenuItem.highlight())
        // Reset for the same recycling reason as the main icon; only an extraIconRes other than -1
        // brings it back with its tint and description.
        binding.extraIcon.visibility = View.GONE
        if (featureMenuItem.extraIconRes != -1) {
            binding.extraIcon.visibility = View.VISIBLE
            val color = featureMenuItem.extraIconTint.resolveColor(binding.root.context)
            val drawable =
                binding.root.context.getDrawable(
                    featureMenuItem.extraIconRes,
                    color,
                )
            binding.extraIcon.setImageDrawable(drawable)
            binding.extraIcon.contentDescription = featureMenuItem.extraIconDescription
        }

        binding.bg.setOnClickListener {
            // The drawer closes on every tap, even when the item points to the activity already
            // shown, in which case nothing else happens.
            adapter.activity.closeDrawer()
            if (adapter.activity::class.java == featureMenuItem.activity) {
                return@setOnClickListener
            }

            Tracker.tappedNavigationItem(binding.root.context, featureMenuItem.title)
            Intent(binding.root.context, featureMenuItem.activity as Class<*>).apply {
                // Default arguments, when present, travel as intent extras.
                featureMenuItem.defaultArgs?.let { extras ->
                    putExtras(extras)
                }
            }.apply {
                // CLEAR_TOP finishes the activities above an existing instance of the target in
                // its task instead of stacking a new copy on them.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }.run {
                binding.root.context.startActivity(this)
            }
        }
    }
}
