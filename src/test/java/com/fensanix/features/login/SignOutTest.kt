/*
 * Checks signing out from a signed-in start, both through the about item's confirmation dialog and
 * when the server refuses the stored token, and checks the drawer's greeting. The @Before method
 * starts the user component, accepts terms version 3 and signs in, in that order, so every test
 * begins logged in. Results are read from the repository, a cache file, the started intents and
 * the latest dialog Robolectric recorded.
 */
package com.fensanix.features.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.LaunchActivity
import com.fensanix.features.about.ui.activity.AboutActivity
import com.fensanix.features.login.ui.view.UserMenuItem
import com.fensanix.framework.frameworkComponent
import com.fensanix.signIn
import com.fensanix.startUser
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.user.R
import com.fensanix.user.di.UserComponent
import com.fensanix.waitUntil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: UserComponent

    @Before
    fun start() {
        user = startUser(server)
        user.termsPreference().accept("3")
        user.signIn()
    }

    @After
    fun stop() = stopUser(server)

    /**
     * Reads the text of a view inside the dialog by id; the !! makes a missing view fail the test
     * at once.
     */
    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun logsOutFromAboutTearingTheModulesDown() {
        // Written to the cache directory before logging out, so the test can check that sign-out
        // deletes it.
        val cached = File(app.cacheDir, "tickets.json").apply { writeText("[]") }
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val item = user.loginUiModule().aboutItem().single()
        assertEquals(R.id.about_sign_out, item.id)
        assertEquals(app.getString(R.string.ll_log_out_of, "rider@example.com"), item.title)

        // The item's listener is called directly with a new View, without rendering the about
        // list; this opens the confirmation dialog read next.
        item.listener!!.onClick(View(activity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.ll_logout_are_you_sure), dialog.text(androidx.appcompat.R.id.alertTitle))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button starts the logout. After the wait, the single about item has changed
        // from sign-out to sign-in.
        waitUntil { !user.userRepository().isLoggedIn() }

        assertFalse(cached.exists())
        assertNull(user.userRepository().lastUser)
        assertEquals(R.id.about_sign_in, user.loginUiModule().aboutItem().single().id)
    }

    @Test
    fun a401FromTheServerLogsOutAndRestartsWithThePrompt() {
        // the server no longer knows the stored token
        app.getSharedPreferences("com.wearebase.puffin.userapi.shared_preferences", Context.MODE_PRIVATE)
            .edit().putString("access_token", "revoked").commit()
        // commit() above writes the replacement token synchronously, so the provider sends it. Its
        // initialise returns false once the server refuses it.
        val provider = user.preferencesUiModule().preferenceProvider().single()
        assertFalse(runBlocking { provider.initialise() })

        assertFalse(user.userRepository().isLoggedIn())
        // The forced logout restarts at LaunchActivity with FLAG_ACTIVITY_CLEAR_TASK, checked as a
        // nonzero bitwise and. It also sets the framework flag that asks for the logout prompt.
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(app.frameworkComponent().frameworkPrefs().shouldShowLogoutPrompt())

        // the first drawer screen it leads to shows the prompt
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.ll_logged_out_title), prompt.text(androidx.appcompat.R.id.alertTitle))
    }

    @Test
    fun theDrawerGreetsTheSignedInUser() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(user.loginUiModule().navigationItem() is UserMenuItem)

        // the drawer's own list (the base screen's default content holds a second, unused one)
        val list = generateSequence(listOf(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.children.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first { it.id == com.fensanix.framework.R.id.drawer_list && it.adapter != null }
        // Measuring and laying the list out at a fixed 600 by 2000 pixels makes it create its
        // rows, so the greeting view can be found inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 2000)
        val greeting = list.findViewById<TextView>(R.id.user_email)
        assertEquals(app.getString(R.string.sidebar_hello, "rider@example.com"), greeting.text.toString())
        assertEquals(View.VISIBLE, (greeting.parent as View).visibility)
    }
}
