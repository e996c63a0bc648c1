/*
 * Lets featureRenderer fill the row, then gives the row background its own tap action, which opens
 * the item's link.
 */
package com.fensanix.framework.ui.navigationdrawer.model

import android.view.View
import com.fensanix.framework.databinding.ListNavigationItemBinding
import com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter
import com.fensanix.framework.util.openUrl

internal object LinkItemRenderer : (MenuItem, MenuAdapter, View) -> Unit {
    override fun invoke(menuItem: MenuItem, adapter: MenuAdapter, view: View) {
        featureRenderer(menuItem, adapter, view)
        val binding = ListNavigationItemBinding.bind(view)
        // Set after featureRenderer so that it replaces any click listener that call put on bg.
        // The URL is read at tap time, not at bind time.
        binding.bg.setOnClickListener {
            val url = (menuItem as LinkItem).link()
            url.openUrl(it.context)
        }
    }
}
