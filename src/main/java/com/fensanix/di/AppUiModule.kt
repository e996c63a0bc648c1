/*
 * Builds the navigation drawer entries on each call: always a header, then, if the config enables
 * Moose, possibly a location permission entry.
 */
package com.fensanix.di

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.fensanix.features.menu.ui.view.PermissionMenuItem
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.HeaderItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.moose.di.mooseComponent
import javax.inject.Inject

class AppUiModule @Inject constructor(context: Context) : UiModule(context) {

    override fun navigationItems(): List<MenuItem> {
        val items = arrayListOf<MenuItem>()
        items.add(HeaderItem())

        // Moose can be disabled by config
        if (frameworkComponent().config().modules.moose) {
            val prefs = mooseComponent(context).promptPreferences()
            val granted = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)

            // Example: fine location not granted and shouldShowExploreGpsTooltip false yields
            // [HeaderItem, PermissionMenuItem]; if the permission is granted or the tooltip flag
            // is true, only the header remains.
            if (granted != PackageManager.PERMISSION_GRANTED &&
                !prefs.shouldShowExploreGpsTooltip) {
                items.add(PermissionMenuItem())
            }
        }

        return items
    }
}
