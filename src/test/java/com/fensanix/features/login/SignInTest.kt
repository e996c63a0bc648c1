/*
 * Drives the sign-in activity through its register, login and password-recovery modes against the
 * server from StubServer.start(0), and checks both the screens and what the user component stored.
 * Each test opens the activity through open, fills fields by id and clicks buttons. startUser in
 * the @Before method must run first so that user is set, and stopUser ends with the same server.
 * Outcomes are read from the current navigation destination, snackbar texts, the repository's
 * login state and the server's recorded request paths.
 */
package com.fensanix.features.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity
import com.fensanix.features.terms.ui.activity.TermsActivity
import com.fensanix.framework.view.PassengerEditText
import com.fensanix.locales.str
import com.fensanix.settle
import com.fensanix.snackbarTexts
import com.fensanix.startUser
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.user.R
import com.fensanix.user.di.UserComponent
import com.fensanix.waitUntil
import com.google.android.material.switchmaterial.SwitchMaterial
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
class SignInTest {
    private val server = StubServer.start(0)
    private lateinit var user: UserComponent

    @Before
    fun start() {
        user = startUser(server)
    }

    @After
    fun stop() = stopUser(server)

    /**
     * Returns the activity after setup() has taken it through its lifecycle and settle() has run.
     * The intent argument picks the mode, and each extras pair becomes a string extra, which is
     * how recoversAPassword prefills the username.
     */
    private fun open(intent: String, vararg extras: Pair<String, String>): UserAuthenticationActivity {
        val start = Intent(RuntimeEnvironment.getApplication(), UserAuthenticationActivity::class.java)
            .putExtra(UserAuthenticationActivity.EXTRA_INTENT, intent)
        extras.forEach { (key, value) -> start.putExtra(key, value) }
        return Robolectric.buildActivity(UserAuthenticationActivity::class.java, start).setup().get()
            .also { settle() }
    }

    private fun Activity.field(id: Int, text: String) = findViewById<PassengerEditText>(id).editText.setText(text)

    /**
     * The id of the nav host's current destination, or null while the controller has none; tests
     * compare it with navigation ids such as R.id.loginFragment.
     */
    private fun UserAuthenticationActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun registersAcceptsTheTermsAndTheOptInsAndIsSignedIn() {
        val activity = open(UserAuthenticationActivity.INTENT_REGISTER)
        activity.field(R.id.username, "new.rider@example.com")
        activity.field(R.id.password, "long-enough")
        activity.field(R.id.confirm_password, "long-enough")
        activity.findViewById<View>(R.id.register_button).performClick()
        settle()

        // the terms come first, for a result
        val termsRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TermsActivity::class.java.name, termsRequest.intent.component!!.className)
        val terms = Robolectric.buildActivity(TermsActivity::class.java, termsRequest.intent).setup().get()
        settle()
        terms.findViewById<View>(R.id.terms_checkbox).performClick()
        terms.findViewById<View>(R.id.terms_continue).performClick()
        // Accepting goes through the server, so the test waits for the terms activity to finish
        // before it reads the result code and the recorded accept request.
        waitUntil { terms.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        assertTrue(server.requests.contains("/policies/terms-and-conditions/versions/3/accept"))
        // The two activities were built separately, so the OK result is handed back to the
        // register screen by hand, which lets it carry on with registration.
        shadowOf(activity).receiveResult(termsRequest.intent, Activity.RESULT_OK, null)

        // registered, then the registration opt-ins
        waitUntil { activity.destination() == R.id.registerPreferencesFragment && activity.optIns().isNotEmpty() }
        assertEquals(listOf("Offers and service news"), activity.optIns().map { it.text.toString() })
        // The switch is set directly rather than clicked. The saved values below show offers true
        // and surveys false, and surveys was never shown on this screen.
        activity.optIns().single().isChecked = true
        activity.findViewById<View>(R.id.prefs_continue).performClick()
        waitUntil { activity.isFinishing }

        assertTrue(user.userRepository().isLoggedIn())
        assertEquals("new.rider@example.com", user.userRepository().getLastUser()!!.username)
        val saved = runBlocking { user.preferencesUiModule().preferenceProvider().single().provide() }.getItems()
        assertEquals(mapOf("offers" to true, "surveys" to false), saved.associate { it.id to it.checked })
    }

    @Test
    fun theRegisterScreensBarReadsItsOwnTitle() {
        val activity = open(UserAuthenticationActivity.INTENT_REGISTER)
        assertEquals(R.id.registerFragment, activity.destination())
        assertEquals(str(R.string.register_title), activity.getToolbar()!!.title.toString())
    }

    /**
     * Collects the switch inside each direct child of the preference container. mapNotNull skips
     * children without a pref_switch, and an empty list means no switch has been added yet.
     */
    private fun Activity.optIns() = findViewById<ViewGroup>(R.id.preference_container).children
        .mapNotNull { it.findViewById<SwitchMaterial>(R.id.pref_switch) }.toList()

    @Test
    fun signsInWithEmailAndPassword() {
        // Terms version 3 is marked accepted beforehand, the same version the registration test
        // sees accepted on the server.
        user.termsPreference().accept("3")
        val activity = open(UserAuthenticationActivity.INTENT_LOGIN)
        activity.field(R.id.username, "rider@example.com")
        activity.field(R.id.password, "correct-horse")
        activity.findViewById<View>(R.id.login_button).performClick()
        waitUntil { activity.isFinishing }

        assertTrue(user.userRepository().isLoggedIn)
        assertEquals("user-1", user.userRepository().lastUser!!.userId)
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        user.termsPreference().accept("3")
        val activity = open(UserAuthenticationActivity.INTENT_LOGIN)
        activity.field(R.id.username, "rider@example.com")
        activity.field(R.id.password, "wrong-horse")
        activity.findViewById<View>(R.id.login_button).performClick()
        // The failure surfaces as a snackbar, so the wait is on its text appearing rather than on
        // the activity finishing.
        waitUntil { activity.snackbarTexts().isNotEmpty() }

        assertEquals(listOf("The e-mail address or password is incorrect"), activity.snackbarTexts())
        assertFalse(activity.isFinishing)
        assertFalse(user.userRepository().isLoggedIn())
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyRequest() {
        user.termsPreference().accept("3")
        val activity = open(UserAuthenticationActivity.INTENT_LOGIN)
        activity.field(R.id.password, "correct-horse")
        activity.findViewById<View>(R.id.login_button).performClick()
        // Only the password is filled, so validation refuses the click: the error shows under the
        // username field and no request reaches the server.
        settle()

        val username = activity.findViewById<PassengerEditText>(R.id.username)
        assertEquals(activity.getString(R.string.Response_Password_Entry), username.errorText.text.toString())
        assertEquals(View.VISIBLE, username.errorText.visibility)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun recoversAPassword() {
        // Opened in reset mode with the username passed as an extra, which the recovery screen
        // puts into its username field.
        val activity = open(UserAuthenticationActivity.INTENT_RESET, UserAuthenticationActivity.EXTRA_USERNAME to "rider@example.com")
        assertEquals(R.id.passwordRecoveryFragment, activity.destination())
        assertEquals("rider@example.com", activity.findViewById<PassengerEditText>(R.id.username).editText.text.toString())
        activity.findViewById<View>(R.id.reset_password_button).performClick()
        // A successful recovery returns to the login destination and shows the recovery
        // confirmation; exactly one request, to the recover path, reaches the server.
        waitUntil { activity.destination() == R.id.loginFragment }

        assertEquals(listOf(activity.getString(R.string.Response_Password_Recovery)), activity.snackbarTexts())
        assertEquals("/oauth2/user/password/recover", server.requests.single())
    }

    @Test
    fun recoveryOfAnUnknownAddressShowsTheServersError() {
        val activity = open(UserAuthenticationActivity.INTENT_RESET, UserAuthenticationActivity.EXTRA_USERNAME to "nobody@example.com")
        activity.findViewById<View>(R.id.reset_password_button).performClick()
        waitUntil { activity.snackbarTexts().isNotEmpty() }

        assertEquals(listOf("There is no account with this e-mail address"), activity.snackbarTexts())
        assertEquals(R.id.passwordRecoveryFragment, activity.destination())
    }
}
