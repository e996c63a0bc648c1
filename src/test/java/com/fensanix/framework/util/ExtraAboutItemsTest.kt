/*
 * Checks that the app-version about item shows the given build name joined by a hyphen to the
 * bundled config's version.
 */
package com.fensanix.framework.util

import android.view.ContextThemeWrapper
import com.fensanix.R
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.startFramework
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExtraAboutItemsTest {
    @After
    fun stop() {
        // frameworkComponent is static, so it is cleared to keep the next test from reusing this
        // one's component.
        BaseFrameworkApplication.frameworkComponent = null
    }

    @Test
    fun versionItemShowsTheBuildNameWithTheConfigVersion() {
        val app = RuntimeEnvironment.getApplication()
        // No server is passed, so the config is the bundled one, version 102.
        startFramework()
        val item = ExtraAboutItems.getAppVersionAboutItem(app, "38.1.2")

        // The item fills in its text only when invalidated with a themed context.
        item.invalidate(ContextThemeWrapper(app, R.style.Theme_Fensanix))

        // "38.1.2" plus "-" plus config version 102 gives the expected string.
        assertEquals("38.1.2-102", item.additionalInfo.toString())
    }
}
