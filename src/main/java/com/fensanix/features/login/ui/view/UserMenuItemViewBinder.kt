/*
 * Fills the user header row of the navigation menu with a greeting built from the last stored
 * user's username. It hides the row when there is no user, no username or an empty greeting.
 */
package com.fensanix.features.login.ui.view

import android.view.View
import com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.databinding.ListNavigationUserBinding
import com.fensanix.user.di.userComponent

internal object UserMenuItemViewBinder : (MenuItem, MenuAdapter, View) -> Unit {
    override fun invoke(menuItem: MenuItem, adapter: MenuAdapter, view: View) {
        with(ListNavigationUserBinding.bind(view)) {
            val context = view.context
            val user = context.userComponent().userRepository().getLastUser()
            // Null when no last user exists or the username is null.
            val userTitle = user?.username?.let { str(R.string.sidebar_hello, it) }
            // Hidden first so a reused view that once showed a greeting does not stay visible
            // without one.
            root.visibility = View.GONE
            if (userTitle.isNullOrEmpty().not()) {
                root.visibility = View.VISIBLE
                userEmail.text = userTitle
            }
        }
    }
}
