/*
 * Builds the launcher shortcut that opens the favourite stops screen. create returns a
 * ShortcutInfo that is not yet published, so the caller must register it with the system.
 */
package com.fensanix.moose.ui.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import com.fensanix.features.favourites.ui.activity.FavouritesActivity
import com.fensanix.locales.str
import com.fensanix.moose.R

class FavouritesShortcut {

    companion object {
        @JvmStatic
        fun create(context: Context): ShortcutInfo {
            // Both labels reuse one title string.
            return ShortcutInfo.Builder(context, "favourites")
                .setShortLabel(R.string.fav_stops_title.str())
                .setLongLabel(R.string.fav_stops_title.str())
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_nav_favourites))
                .setIntent(Intent(context, FavouritesActivity::class.java).also {
                    // ShortcutInfo.Builder rejects an intent that has no action, hence
                    // ACTION_VIEW.
                    it.action = Intent.ACTION_VIEW
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                })
                .build()
        }
    }

}
