package com.fensanix.features.login.ui.view

import android.view.LayoutInflater
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.user.R
import com.fensanix.user.databinding.ListNavigationUserBinding

/**
 * The drawer's greeting to the signed-in user, right under the header.
 */
class UserMenuItem : MenuItem(
    R.id.menu_user,
    Int.MIN_VALUE + 1,
    TYPE,
    { parent -> ListNavigationUserBinding.inflate(LayoutInflater.from(parent.context), parent, false).root },
    UserMenuItemViewBinder
) {
    companion object {
        const val TYPE = 4
    }
}
