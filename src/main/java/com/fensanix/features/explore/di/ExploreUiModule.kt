package com.fensanix.features.explore.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.explore.ui.activity.ExploreActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * The explore map: the app opens on it (order 1: after the terms gate, order 0, while the terms
 * are not accepted; before tickets and settings), and it is the first item of the drawer.
 */
open class ExploreUiModule(context: Context) : UiModule(context) {

    override var order: Int = 1

    override val entryClass: Class<out AppCompatActivity> = ExploreActivity::class.java

    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 0,
        itemId = R.id.menu_explore,
        title = str(R.string.explore_title),
        icon = R.drawable.ic_nav_explore,
        entryClass = entryClass
    )
}
