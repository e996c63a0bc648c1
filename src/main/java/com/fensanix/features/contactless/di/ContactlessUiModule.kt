/*
 * Registers the contactless feature with the app framework and builds the Intents that open its
 * one activity. Every entry point targets ContactlessActivity and differs only in its extras: the
 * drawer item and the root intent set defaultSourceCharges to true, while the charges and settings
 * intents set it to false and pass a route naming the navigation destination to open. The about
 * entry launches the settings intent.
 */
package com.fensanix.features.contactless.di

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.fensanix.api.model.AboutItem
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.features.contactless.ui.activity.ContactlessActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.framework.util.launch
import com.fensanix.locales.str
import com.fensanix.puffin.R

import javax.inject.Inject

class ContactlessUiModule @Inject constructor(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity>
        get() = ContactlessActivity::class.java

    /**
     * Built once and shared with navigationItem, so the drawer entry carries the same extras as
     * createRootIntent.
     */
    override val entryBundle: Bundle = bundleOf("defaultSourceCharges" to true)

    override fun navigationItem(): MenuItem =
        FeatureMenuItem(
            order = 15,
            itemId = R.id.menu_contactless,
            title = str(R.string.contactless_title),
            icon = R.drawable.ic_nav_contactless,
            clazz = entryClass,
            bundle = entryBundle,
        )

    override fun aboutItem(): List<AboutItem> =
        arrayListOf(
            AboutItem(
                id = R.id.about_contactless,
                title = str(R.string.contactless_cards_settings_title),
                onClick = { view ->
                    createSettingsIntent(view.context).launch(view.context)
                },
            )
        )

    fun createRootIntent(context: Context): Intent = Intent(context, entryClass).apply {
        putExtra("defaultSourceCharges", true)
    }

    /**
     * When newSource is true the activity queues a "source added" snackbar once it has bound these
     * extras.
     */
    fun createChargesIntent(context: Context, source: FundingSource, newSource: Boolean = false): Intent =
        Intent(context, entryClass).apply {
            putExtra("route", R.id.chargesFragment)
            putExtra("sourceId", source.id)
            putExtra("defaultSourceCharges", false)
            putExtra("newSource", newSource)
            // NEW_TASK allows launching from a non-activity context, and CLEAR_TOP removes any
            // activities above an existing ContactlessActivity instead of stacking a second one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    fun createSettingsIntent(context: Context): Intent = Intent(context, entryClass).apply {
        putExtra("route", R.id.sourcesListFragment)
        putExtra("defaultSourceCharges", false)
    }
}
