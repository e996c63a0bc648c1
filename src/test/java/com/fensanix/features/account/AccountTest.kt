/*
 * Drives AccountActivity for a signed-in user against a stub server, moving through its navigation
 * graph. Each test opens a screen from the account page, fills in fields and saves. It then waits
 * for the nav controller to return to the account page or for the activity to finish. After that
 * it checks the snackbar text and the effect on the server and the user repository. The three
 * cases are an email change that can then log in, a password reset message, and a deleted account
 * that signs the user out, sets a launch toast and restarts at LaunchActivity.
 */
package com.fensanix.features.account

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.LaunchActivity
import com.fensanix.api.ApiResponse
import com.fensanix.features.account.ui.activity.AccountActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.view.PassengerEditText
import com.fensanix.settle
import com.fensanix.signIn
import com.fensanix.snackbarTexts
import com.fensanix.startUser
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.user.R
import com.fensanix.user.di.UserComponent
import com.fensanix.waitUntil
import kotlinx.coroutines.runBlocking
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
class AccountTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: UserComponent
    private lateinit var activity: AccountActivity

    @Before
    fun start() {
        user = startUser(server)
        user.signIn()
        // setup() takes the activity through create, start and resume, so its views exist before
        // each test runs.
        activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        settle()
    }

    @After
    fun stop() = stopUser(server)

    /**
     * Returns the id of the navigation destination currently shown, or null while the graph has
     * none.
     */
    private fun destination() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination?.id

    /**
     * Clicks the button and then waits until the nav controller reaches the expected destination,
     * so the tests only look at the new screen once it is current.
     */
    private fun open(button: Int, destination: Int) {
        activity.findViewById<View>(button).performClick()
        waitUntil { destination() == destination }
    }

    /**
     * The inner EditText of a PassengerEditText is returned so that text can be set on it and read
     * from it.
     */
    private fun field(id: Int) = activity.findViewById<PassengerEditText>(id).editText

    @Test
    fun changesTheEmail() {
        assertEquals("rider@example.com", activity.findViewById<TextView>(R.id.account_email).text.toString())
        open(R.id.change_email_button, R.id.changeEmailFragment)
        field(R.id.username).setText("rider@example.org")
        field(R.id.password).setText("correct-horse")
        activity.findViewById<View>(R.id.action_save).performClick()
        // Returning to the account page is the sign that the save went through.
        waitUntil { destination() == R.id.accountManageFragment }

        assertEquals(listOf(app.getString(R.string.account_update_email_success)), activity.snackbarTexts())
        assertEquals("rider@example.org", activity.findViewById<TextView>(R.id.account_email).text.toString())
        assertEquals("rider@example.org", user.userRepository().lastUser!!.username)
        // Logging in with the new email and the same password confirms that the server stored the
        // change, not just the screen.
        assertTrue(runBlocking { user.userRepository().login("rider@example.org", "correct-horse") } is ApiResponse.Success)
    }

    @Test
    fun resetsThePassword() {
        open(R.id.reset_password_button, R.id.passwordResetFragment)
        assertEquals("rider@example.com", field(R.id.username).text.toString())
        activity.findViewById<View>(R.id.reset_password_button).performClick()
        waitUntil { destination() == R.id.accountManageFragment }

        assertEquals(listOf(app.getString(R.string.Response_Password_Recovery)), activity.snackbarTexts())
    }

    @Test
    fun deletesTheAccountAndRestartsSignedOut() {
        open(R.id.delete_account_button, R.id.deleteAccountFragment)
        val delete = activity.findViewById<View>(R.id.action_save)
        // The delete button starts disabled and is only clicked after the password has been
        // entered.
        assertFalse(delete.isEnabled)
        field(R.id.password).setText("correct-horse")
        delete.performClick()
        // Deleting finishes the activity, so waiting for isFinishing marks the end of the flow.
        waitUntil { activity.isFinishing }

        assertFalse(user.userRepository().isLoggedIn())
        // The success text is kept in the framework preferences, and the next started activity is
        // LaunchActivity.
        assertEquals(app.getString(R.string.account_delete_success), app.frameworkComponent().frameworkPrefs().launchToastText)
        assertEquals(LaunchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val again = runBlocking { user.userRepository().login("rider@example.com", "correct-horse") }
        // The old credentials now get a 401, which shows the account is gone on the server.
        assertEquals(401, (again as ApiResponse.Error).code)
    }
}
