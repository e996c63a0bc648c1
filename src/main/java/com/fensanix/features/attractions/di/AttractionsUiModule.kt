/*
 * Registers what's on with the framework's navigation: entryClass names WhatsOnActivity as the
 * feature's screen, and navigationItem builds the drawer entry with its order value, menu id,
 * localised title and icon.
 */
package com.fensanix.features.attractions.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.events.R
import com.fensanix.features.attractions.ui.activity.WhatsOnActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str

/**
 * The entry to what's on: a drawer item that opens the events and attractions tabs.
 */
open class AttractionsUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = WhatsOnActivity::class.java

    /**
     * clazz reuses entryClass, so changing the entry screen also moves the drawer item's target.
     */
    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 60,
        itemId = R.id.menu_whats_on,
        title = str(R.string.events_and_attractions_title),
        icon = R.drawable.ic_nav_whats_on,
        clazz = entryClass
    )
}
