/*
 * Registers the lines feature with the app shell: LinesListActivity is its entry screen, and the
 * navigation drawer gets a timetables item that opens it.
 */
package com.fensanix.features.lines.di

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.lines.ui.activity.LinesListActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.moose.R

open class LinesUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = LinesListActivity::class.java

    /**
     * Priority 50 places this item among other features' drawer items; the intent target is the
     * same entryClass, so the drawer and createLinesIntent open one screen.
     */
    override fun navigationItem(): MenuItem = FeatureMenuItem(navPriority = 50,
            itemId = R.id.menu_timetables,
            title = str(R.string.timetables_title),
            icon = R.drawable.ic_nav_timetables,
            intent = entryClass
    )

    /** The lines list, as the favourites screen opens it. */
    fun createLinesIntent(context: Context): Intent = Intent(context, entryClass)
}
