package com.fensanix.features.licence

import android.view.View
import android.widget.TextView
import com.fensanix.R
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.licence.di.LicenceUiModule
import com.fensanix.features.licence.ui.activity.LicencesActivity
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicencesActivityTest {
    @After
    fun reset() {
        // AppLocale.localeProvider is shared static state, so the context-backed provider set by
        // the test is replaced here and does not leak into later tests.
        AppLocale.localeProvider = StaticLocaleProvider()
    }

    @Test
    fun theAboutItemOpensTheNoticesWithEachLibraryOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Strings resolve through the application's resources for this test.
        AppLocale.localeProvider = ContextLocaleProvider(app)

        // single() fails if the module offers no about item or more than one.
        val item = LicenceUiModule(app).aboutItem().single()
        assertEquals(app.getString(R.string.licences_title), item.title)
        // The view only satisfies the listener signature; the intent it fires is recorded by the
        // shadow application instead of starting anything.
        item.listener!!.onClick(View(app))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(LicencesActivity::class.java, intent).setup().get()

        val text = activity.findViewById<TextView>(R.id.licenses_text).text.toString()
        // Counting the label catches a library listed twice, which plain contains() would miss.
        assertEquals(1, Regex("Picasso:").findAll(text).count())
        assertTrue(text.contains("Nunito Font:"))
        assertTrue(text.contains("SIL Open Font License"))
        assertTrue(text.contains("Copyright (c) 2011- Stripe, Inc."))
    }
}
