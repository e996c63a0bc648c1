/*
 * Checks that str and plu, through a ContextLocaleProvider, return the same text as the app's own
 * resources. It also checks that the locales module's R ids equal the app's R ids.
 */
package com.fensanix.locales

import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.locales.provider.StaticLocaleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleTest {
    @After
    fun reset() {
        // The provider is global, so it is reset to StaticLocaleProvider after the test.
        AppLocale.localeProvider = StaticLocaleProvider()
    }

    @Test
    fun strAndPluResolveThePinnedIds() {
        val app = RuntimeEnvironment.getApplication()
        // With a ContextLocaleProvider, str and plu resolve through the app's resources.
        AppLocale.localeProvider = ContextLocaleProvider(app)
        // Looks up a string id by its resource name at run time, so the expected text does not
        // depend on either R class.
        val named = { name: String -> app.resources.getIdentifier(name, "string", app.packageName) }

        // The format argument is passed through to the resource's formatter.
        assertEquals(app.getString(named("sidebar_hello"), "Ann"), str(R.string.sidebar_hello, "Ann"))
        assertTrue("Ann" in str(R.string.sidebar_hello, "Ann"))
        // The str() extension on an id resolves the same way as the function form.
        assertEquals(app.getString(named("login_title")), R.string.login_title.str())
        // the plural's "other" form, with the count passed through as its argument
        val fiveMinutes = plu(R.plurals.heartbeat_refreshed_min, 5, 5)
        assertEquals(app.resources.getQuantityString(com.fensanix.R.plurals.heartbeat_refreshed_min, 5, 5), fiveMinutes)
        assertTrue("5" in fiveMinutes)
        // With the same argument, quantity 1 selects a different form than quantity 5.
        assertNotEquals(plu(R.plurals.heartbeat_refreshed_min, 1, 5), fiveMinutes)
        // the app's R, made by aapt, holds the same ids as the given locales R
        assertEquals(R.string.login_title, com.fensanix.R.string.login_title)
        assertEquals(R.array.widget_styles, com.fensanix.R.array.widget_styles)
    }
}
