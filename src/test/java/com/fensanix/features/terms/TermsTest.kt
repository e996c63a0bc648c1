/*
 * Tests the terms gate and the terms reader against a fresh stub server, with a user component
 * started before each test and stopped after it. The gate test builds the entry activity that
 * termsUiModule names, ticks the checkbox to enable continue, and then checks the result code, the
 * launch activity started next, the stored accepted version and the accept request. The launcher
 * test walks from the launcher to the gate with Screens, follows the single link in the gate's
 * prompt, and waits for the terms text. read builds ViewTermsActivity with string extras to show
 * the default terms, a named policy with its title, or a missing one that closes the screen.
 */
package com.fensanix.features.terms

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.fensanix.LaunchActivity
import com.fensanix.Screens
import com.fensanix.features.terms.ui.activity.TermsActivity
import com.fensanix.features.terms.ui.activity.ViewTermsActivity
import com.fensanix.locales.str
import com.fensanix.settle
import com.fensanix.startUser
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.user.R
import com.fensanix.user.di.UserComponent
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: UserComponent

    @Before
    fun start() {
        user = startUser(server)
    }

    @After
    fun stop() = stopUser(server)

    @Test
    fun gatesTheLaunchUntilTheTermsAreAccepted() {
        val terms = user.termsUiModule()
        // The gate must be due before acceptance; the check at the end shows that acceptance turns
        // it off.
        assertTrue(terms.shouldDisplay())
        val activity = Robolectric.buildActivity(terms.entryClass, Intent(app, terms.entryClass).putExtras(terms.entryBundle))
            .setup().get()
        settle()

        val proceed = activity.findViewById<View>(R.id.terms_continue)
        // Continue stays disabled until the checkbox is ticked.
        assertFalse(proceed.isEnabled)
        activity.findViewById<View>(R.id.terms_checkbox).performClick()
        assertTrue(proceed.isEnabled)
        proceed.performClick()
        // The checks below need the activity to be finishing, which happens after continue is
        // handled.
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(LaunchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The accepted version is stored as a string and matches the version in the accept path
        // checked below.
        assertEquals("3", user.termsPreference().version)
        assertFalse(terms.shouldDisplay())
        // server.requests keeps paths in order, so the accept call for version 3 has to be the
        // last request made.
        assertEquals("/policies/terms-and-conditions/versions/3/accept", server.requests.last())
    }

    @Test
    fun theGateTheLauncherOpensLinksToTheTermsInItsText() {
        val screens = Screens()
        // The finally block ends the screens even when an assertion fails, so the next test does
        // not start among them.
        try {
            screens.launcher()
            val gate = screens.open(screens.next())
            assertTrue(gate is TermsActivity)
            val prompt = gate.findViewById<TextView>(R.id.terms_prompt)
            val text = prompt.text as Spanned
            // single() fails if the prompt has no clickable span or more than one.
            val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
            // The span has to cover exactly the terms_and_conditions text, not the whole prompt.
            assertEquals(str(R.string.terms_and_conditions), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

            // Calls the span's handler directly, as a tap on the link would.
            link.onClick(prompt)
            val terms = screens.open(screens.next())
            assertTrue(terms is ViewTermsActivity)
            waitUntil { terms.findViewById<View>(R.id.terms_text).visibility == View.VISIBLE }
            assertTrue(terms.findViewById<TextView>(R.id.terms_text).text.startsWith("These terms cover the use of the app"))
        } finally {
            screens.end()
        }
    }

    /**
     * Each pair becomes a string extra; with none the screen has no href or title and shows the
     * default terms, as readsTheTermsAndThePolicy checks.
     */
    private fun read(vararg extras: Pair<String, String>): ViewTermsActivity {
        val intent = Intent(app, ViewTermsActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(ViewTermsActivity::class.java, intent).setup().get()
    }

    @Test
    fun readsTheTermsAndThePolicy() {
        val terms = read()
        waitUntil { terms.findViewById<View>(R.id.terms_text).visibility == View.VISIBLE }
        assertTrue(terms.findViewById<TextView>(R.id.terms_text).text.startsWith("These terms cover the use of the app"))
        // Once the text is shown, the progress indicator is gone.
        assertEquals(View.GONE, terms.findViewById<View>(R.id.progress).visibility)

        val policy = read(ViewTermsActivity.EXTRA_HREF to "/policies/privacy-policy/current", ViewTermsActivity.EXTRA_TITLE to "Privacy")
        waitUntil { policy.findViewById<View>(R.id.terms_text).visibility == View.VISIBLE }
        assertTrue(policy.findViewById<TextView>(R.id.terms_text).text.startsWith("We keep your e-mail address"))
        // EXTRA_TITLE becomes the activity's title.
        assertEquals("Privacy", policy.title)
    }

    @Test
    fun aPolicyThatCannotBeLoadedClosesTheScreen() {
        val missing = read(ViewTermsActivity.EXTRA_HREF to "/policies/unknown/current")
        // For an href the stub server cannot serve, the screen finishes instead of showing text.
        waitUntil { missing.isFinishing }
    }
}
