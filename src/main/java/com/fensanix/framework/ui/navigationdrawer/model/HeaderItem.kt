package com.fensanix.framework.ui.navigationdrawer.model

import android.view.LayoutInflater
import com.fensanix.framework.R

/**
 * The drawer's header: the operator's logo, first in the list.
 */
class HeaderItem : MenuItem(
    R.id.menu_header,
    Int.MIN_VALUE,
    TYPE,
    { parent -> LayoutInflater.from(parent.context).inflate(R.layout.list_navigation_header, parent, false) },
    { _, _, _ -> }
) {
    companion object {
        const val TYPE = 2
    }
}
