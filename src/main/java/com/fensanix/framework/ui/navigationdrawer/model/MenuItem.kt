package com.fensanix.framework.ui.navigationdrawer.model

import android.view.View
import android.view.ViewGroup
import com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter

/**
 * A drawer entry. Items of one type share a view: viewProvider makes it, viewRenderer binds the
 * item to it. Static items sit under the list; the others are listed by order.
 */
open class MenuItem(
    var itemId: Int,
    var order: Int,
    val type: Int,
    val viewProvider: (ViewGroup) -> View?,
    val viewRenderer: (MenuItem, MenuAdapter, View) -> Unit,
    val static: Boolean = false,
    var title: String = ""
)
