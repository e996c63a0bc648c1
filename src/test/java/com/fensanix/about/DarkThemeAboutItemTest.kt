/*
 * Tests two about items against a real screen: each opens the item's dialog through its listener,
 * picks the second entry, confirms it and checks what lands in the default preferences and in the
 * item's additional info. Night mode, the locale provider and AppCompat's registered screens are
 * process-wide, so they are cleared before or restored after each test.
 */
package com.fensanix.about

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.fensanix.DarkThemeAboutItem
import com.fensanix.InitialScreenAboutItem
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.features.licence.ui.activity.LicencesActivity
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.api.provider.ContextLocaleProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DarkThemeAboutItemTest {
    @Before
    fun forgetOtherTestsScreens() {
        // A night-mode change recreates every AppCompat screen still registered in this sandbox,
        // including those other tests left behind with their components gone.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    }

    @After
    fun reset() {
        // Restores both statics, otherwise a later test would start in night mode and read texts
        // through a destroyed activity.
        AppLocale.localeProvider = StaticLocaleProvider()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun theChosenThemeIsStoredAndApplied() {
        val activity = Robolectric.buildActivity(LicencesActivity::class.java).setup().get()
        // Installed before invalidate so the texts the item resolves through AppLocale come from
        // this activity.
        AppLocale.localeProvider = ContextLocaleProvider(activity)
        val item = DarkThemeAboutItem().apply { invalidate(activity) }
        // Nothing is stored under dark_mode yet, so the item shows the system-default label.
        assertEquals(activity.getString(com.fensanix.R.string.settings_system_default), item.additionalInfo.toString())

        item.listener!!.onClick(View(activity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is the second choice, which the asserts expect to map to MODE_NIGHT_YES; the
        // positive button then applies it.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted before preferences and night mode are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES,
            PreferenceManager.getDefaultSharedPreferences(activity).getInt("dark_mode", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theChosenStartScreenIsStoredAndAStoredNameThatMatchesNoScreenOffersTheFirst() {
        val screen = Robolectric.buildActivity(LicencesActivity::class.java).setup()
        val activity = screen.get()
        AppLocale.localeProvider = ContextLocaleProvider(activity)
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // No navigation item's activity has this simple name, so the dialog falls back to position
        // 0, as asserted below.
        preferences.edit().putString("initial_screen", "RemovedActivity").commit()
        val item = InitialScreenAboutItem().apply { invalidate(activity) }

        item.listener!!.onClick(View(activity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(0, dialog.listView.checkedItemPosition)
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The label is read from the adapter rather than written out, so the test follows the
        // list's order.
        val chosen = dialog.listView.adapter.getItem(1).toString()
        assertEquals(chosen, item.additionalInfo.toString())
        // single() fails if no menu item, or more than one, carries the chosen title.
        val stored = activity.frameworkComponent().navigationItems().values
            .filterIsInstance<FeatureMenuItem>().single { it.title.toString() == chosen }.activity!!.simpleName
        assertEquals(stored, preferences.getString("initial_screen", null))
        // Ended so this screen does not stay registered for theme changes in later tests.
        screen.pause().stop().destroy()
    }
}
