/*
 * Starts the framework with the decommissioned feature on, opens the offboarding module's entry
 * activity, and checks its notice and the button that leads to the website. The context-based
 * locale provider is set so that str resolves the app's strings. After stopFramework, @After
 * restores a StaticLocaleProvider so the next test starts from it.
 */
package com.fensanix.features.offboarding

import android.content.Intent
import android.view.View
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.offboarding.di.DecommissionedUiModule
import com.fensanix.features.offboarding.ui.activity.DecommissionedActivity
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.fensanix.locales.R
import com.fensanix.locales.str

@RunWith(RobolectricTestRunner::class)
class DecommissionedActivityTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        stopFramework(server)
        AppLocale.localeProvider = StaticLocaleProvider()
    }

    @Test
    fun aDecommissionedAppShowsItsNoticeAndTheButtonOpensTheWebsite() {
        val app = RuntimeEnvironment.getApplication()
        // The flag is set on the config of the framework just started, before the activity is
        // built.
        startFramework(server).config().features.decommissioned = true
        AppLocale.localeProvider = ContextLocaleProvider(app)

        val module = DecommissionedUiModule(app)
        val controller = Robolectric.buildActivity(module.entryClass, Intent(app, module.entryClass)).setup()
        val activity = controller.get()
        // entryClass is launched with an explicit intent and then cast to reach its binding.
        val binding = (activity as DecommissionedActivity).binding

        assertEquals(str(R.string.decommissioned_title, str(R.string.app_name)), binding.heading.text.toString())
        assertEquals(View.VISIBLE, binding.body.visibility)
        binding.action.performClick()
        // The action starts an ACTION_VIEW intent for the website, which Robolectric records
        // instead of opening.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://sampleoperator.example", opened.dataString)
        // gone before the framework component goes, so no later night-mode change recreates it
        controller.destroy()
    }
}
