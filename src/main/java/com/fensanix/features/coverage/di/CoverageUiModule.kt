/*
 * Registers the coverage list as a drawer feature. The entry class is both the activity the drawer
 * item opens and the target of createCoverageListIntent.
 */
package com.fensanix.features.coverage.di

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.coverage.ui.activity.CoverageListActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.puffin.R

/**
 * Coverage uiModule: the drawer entry that opens the list and map of the areas tickets cover.
 */
class CoverageUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = CoverageListActivity::class.java

    /**
     * The drawer item below passes the literal 55 and does not read this field, so changing order
     * alone does not move the item.
     */
    override var order: Int = 55

    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 55, id = R.id.menu_coverage, label = str(R.string.coverage_list_title),
        iconId = R.drawable.ic_nav_coverage, activityClass = entryClass
    )

    fun createCoverageListIntent(context: Context): Intent = Intent(context, entryClass)
}
