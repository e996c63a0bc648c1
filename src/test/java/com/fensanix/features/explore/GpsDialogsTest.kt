/*
 * Checks two location dialogs and the prompt preferences under Robolectric. Each dialog's positive
 * button must start the app-details settings screen for this package and close the dialog, while
 * the disabled-location dialog's negative button only closes it. The second test checks that a
 * dismissed GPS tooltip stays dismissed for a new PromptPreferences, and that the favourites
 * widget prompt appears on the third stop tap and goes once hidden.
 */
package com.fensanix.features.explore

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.R
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.moose.ui.dialog.GpsDialog
import com.fensanix.closeLaunched
import com.fensanix.launch
import com.fensanix.moose.ui.dialog.GpsDisabledDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GpsDialogsTest {
    /**
     * The app theme is set on the built activity before launch; closeLaunched() after each test
     * closes what is launched here.
     */
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Fensanix)
        return launch(controller)
    }

    @After
    fun stop() = closeLaunched()

    @Test
    fun withLocationOffOrRefusedTheDialogsOpenTheAppsSettings() {
        val activity = activity()
        listOf(GpsDialog(activity), GpsDisabledDialog(activity)).forEach { dialog: AlertDialog ->
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling the main looper lets the click's queued work run, the settings start and the
            // dismissal, before anything is checked.
            shadowOf(Looper.getMainLooper()).idle()

            // nextStartedActivity takes the intent off the shadow's queue, so each pass of the
            // loop sees only its own dialog's start.
            val settings = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            assertEquals("package:" + activity.packageName, settings.dataString)
            assertFalse(dialog.isShowing)
        }

        val dialog = GpsDisabledDialog(activity).apply { show() }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Null means the negative button started nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theGpsTooltipStaysDismissedAndTheWidgetPromptWaitsForThreeStops() {
        val prompts = PromptPreferences(activity())
        assertTrue(prompts.shouldShowExploreGpsTooltip)
        prompts.dismissExploreGpsTooltip()
        // A new PromptPreferences on a new activity still sees the dismissal, so it is stored
        // rather than held in the object.
        assertFalse(PromptPreferences(activity()).shouldShowExploreGpsTooltip)

        // Two taps are not enough; the third turns the prompt on.
        repeat(2) { prompts.stopTapped() }
        assertFalse(prompts.shouldShowFavouritesWidgetPrompt)
        prompts.stopTapped()
        assertTrue(prompts.shouldShowFavouritesWidgetPrompt)
        prompts.favouritesWidgetPromptHidden()
        assertFalse(prompts.shouldShowFavouritesWidgetPrompt)
    }
}
