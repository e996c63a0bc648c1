/*
 * A drawer row that shows a title from the shared navigation item layout. Tapping it closes the
 * drawer and opens the system's details screen for this app, addressed by a package URI built from
 * the app's own package name.
 */
package com.fensanix.features.menu.ui.view

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import com.fensanix.R
import com.fensanix.framework.databinding.ListNavigationItemBinding
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str

/**
 * Shown in the drawer while location is not allowed: a tap opens the app's settings, where it can
 * be allowed.
 */
class PermissionMenuItem : MenuItem(
    R.id.menu_location_permission,
    1,
    TYPE,
    { parent -> ListNavigationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root },
    { item, adapter, view ->
        val binding = ListNavigationItemBinding.bind(view)
        binding.name.text = item.title
        binding.bg.setOnClickListener {
            adapter.activity.closeDrawer()
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from the row's context even
            // when that context is not an activity.
            view.context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", view.context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    },
    title = str(R.string.location_prompt_settings)
) {
    companion object {
        const val TYPE = 3
    }
}
