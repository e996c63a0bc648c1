/*
 * Plugs the favourites screen into the shared UI module set-up: it names the activity to launch
 * and supplies the drawer item that opens it.
 */
package com.fensanix.features.favourites.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.favourites.ui.activity.FavouritesActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.moose.R

/** The favourites screen: a drawer item after the map, and the favourites shortcut's target. */
open class FavouritesUiModule(context: Context) : UiModule(context) {

    /**
     * Because navigationItem reads this property, a subclass that overrides it changes the drawer
     * item's target too.
     */
    override val entryClass: Class<out AppCompatActivity> = FavouritesActivity::class.java

    /**
     * The item reuses entryClass, so tapping it opens the same activity the module names. The
     * order value sets the item's place among the drawer's items.
     */
    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 20,
        itemId = R.id.menu_favourites,
        title = str(R.string.fav_stops_title),
        icon = R.drawable.ic_nav_favourites,
        entryClass = entryClass
    )
}
