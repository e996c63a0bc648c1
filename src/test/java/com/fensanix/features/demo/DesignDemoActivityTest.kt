/*
 * Follows the demo module's About item to the design demo screen, then checks that its input shows
 * an error text and that its error button puts a snackbar on screen. Snackbars go through a shared
 * queue in SnackbarUtils, so the queue is emptied both before and after the test. The locale
 * provider set for the test is reset afterwards, so later tests see a StaticLocaleProvider again.
 */
package com.fensanix.features.demo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.demo.di.DemoUiModule
import com.fensanix.features.demo.ui.activity.DesignDemoActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DesignDemoActivityTest {
    @Before
    fun emptyQueue() {
        // a snackbar another test left showing would hold this one back
        SnackbarUtils.clearQueue()
    }

    @After
    fun reset() {
        SnackbarUtils.clearQueue()
        // The test swaps in a ContextLocaleProvider, so the shared provider is put back here.
        AppLocale.localeProvider = StaticLocaleProvider()
    }

    @Test
    fun theAboutItemOpensTheDemoWhoseButtonsShowSnackbars() {
        val app = RuntimeEnvironment.getApplication()
        AppLocale.localeProvider = ContextLocaleProvider(app)
        val module = DemoUiModule(app)
        // without an entry class the launch never opens on the demo
        assertNull(module.entryClass)

        // single fails unless the module gives exactly one About item; its listener is called
        // directly with a throwaway view.
        module.aboutItem().single().listener!!.onClick(View(app))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(DesignDemoActivity::class.java, intent).setup().get()
        // single fails unless the demo holds exactly one fragment, and that fragment must be the
        // DesignFragment.
        val fragment = activity.supportFragmentManager.fragments.single() as DesignDemoActivity.DesignFragment

        assertEquals("Invalid text", fragment.binding.input.errorText.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.input.errorText.visibility)
        fragment.binding.errorButton.performClick()
        // Running the main looper's queued work lets the snackbar reach the window before the text
        // search.
        ShadowLooper.idleMainLooper()
        assertTrue(texts(activity.window.decorView).contains("Test Error"))
    }

    /**
     * Collects the text of every TextView under the view, depth first, so the snackbar text is
     * found wherever it sits in the decor view.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
