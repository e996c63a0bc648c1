/*
 * Tests the feedback link built from the config's feedback URL plus app and device query
 * parameters, and the feedback card's not-now button with its thirty-day hide. The @After step
 * resets the three globals the tests change: the framework component, the feedback map and the
 * Joda clock.
 */
package com.fensanix.framework.util.feedback

import android.net.Uri
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.R
import com.fensanix.framework.databinding.ListFeedbackBinding
import com.fensanix.framework.di.FeedbackMapProvider
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.startFramework
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import com.fensanix.framework.util.feedback.viewholder.FeedbackViewHolder
import org.joda.time.DateTimeUtils
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        BaseFrameworkApplication.frameworkComponent = null
        // Restores the default feedback map replaced in the first test.
        FrameworkConstants.feedbackMap = FeedbackMapProvider
        // Undoes the thirty-day clock offset, so later tests see real time.
        DateTimeUtils.setCurrentMillisSystem()
    }

    @Test
    fun feedbackLinkIsTheConfigFeedbackUrlWithTheAppAndDeviceParams() {
        startFramework()
        // Only app_version comes from this map. The other seven parameters are added by
        // createFeedbackUrl itself or taken from its arguments.
        FrameworkConstants.feedbackMap = { hashMapOf<String, String?>("app_version" to "38.1.2-102") }
        // The device_id parameter is read from Settings.Secure's ANDROID_ID.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")

        val url = Uri.parse(FeedbackUtils.createFeedbackUrl(app, "NavigationDrawer", "stop 42"))

        // With the query removed, the link is exactly the config's feedback URL.
        assertEquals("https://sampleoperator.example/feedback", url.buildUpon().clearQuery().toString())
        // Exactly these eight parameter names appear, no more and no fewer.
        assertEquals(
            setOf("app_version", "referral", "additional", "os_type", "os_version", "timestamp",
                "device_name", "device_id"),
            url.queryParameterNames
        )
        assertEquals("38.1.2-102", url.getQueryParameter("app_version"))
        assertEquals("NavigationDrawer", url.getQueryParameter("referral"))
        assertEquals("stop 42", url.getQueryParameter("additional"))
        assertEquals("Android", url.getQueryParameter("os_type"))
        assertEquals("device-1", url.getQueryParameter("device_id"))
    }

    @Test
    fun notNowClosesTheCardAndHidesThePromptForThirtyDays() {
        // The card is inflated with the app theme, so its themed attributes resolve.
        val view = LayoutInflater.from(ContextThemeWrapper(app, com.fensanix.R.style.Theme_Fensanix))
            .inflate(R.layout.list_feedback, null)
        val binding = ListFeedbackBinding.bind(view)
        var closed = 0
        // The callback counts how many times the card asks to be closed.
        FeedbackViewHolder(view).bind { closed++ }

        binding.feedbackNegativeButton.performClick()
        binding.feedbackNotNowButton.performClick()

        // Two buttons were clicked, but the card asked to close only once.
        assertEquals(1, closed)
        val preferences = FeedbackPromptPreferences(app)
        assertFalse(preferences.showPrompt())
        // Moving the Joda clock forward thirty days makes the prompt show again.
        DateTimeUtils.setCurrentMillisOffset(Duration.standardDays(30).millis)
        assertTrue(preferences.showPrompt())
    }
}
