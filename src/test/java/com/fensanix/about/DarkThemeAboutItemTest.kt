package com.fensanix.about

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.fensanix.DarkThemeAboutItem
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
        AppLocale.localeProvider = StaticLocaleProvider()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun theChosenThemeIsStoredAndApplied() {
        val activity = Robolectric.buildActivity(LicencesActivity::class.java).setup().get()
        AppLocale.localeProvider = ContextLocaleProvider(activity)
        val item = DarkThemeAboutItem().apply { invalidate(activity) }
        assertEquals("Settings system default", item.additionalInfo.toString())

        item.listener!!.onClick(View(activity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES,
            PreferenceManager.getDefaultSharedPreferences(activity).getInt("dark_mode", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
