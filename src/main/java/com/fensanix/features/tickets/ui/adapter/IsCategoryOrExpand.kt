package com.fensanix.features.tickets.ui.adapter

import com.fensanix.features.tickets.ui.adapter.TopupListAdapter.ItemWrapper

/**
 * Will return true if object is an operations expand or category
 */
object IsCategoryOrExpand : (ItemWrapper) -> Boolean {
    /**
     * Both categories and expand actions match, so a filter with this keeps both kinds together.
     */
    override fun invoke(category: ItemWrapper): Boolean =
            category is ItemWrapper.ListCategory || category is ItemWrapper.ActionExpand
}
