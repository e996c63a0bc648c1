/*
 * Drives the contactless screens through ContactlessActivity with Robolectric against the stub
 * server. It covers the charges list with its paging, journeys and help menu, the card picker
 * across a recreation, the default card and a deletion in the card list, a card added through an
 * outside form, and the signed-out prompt. Each test gets its intent from the component that
 * startPasses returns and opens it through open. open keeps the ActivityController, so a test can
 * pause, resume or recreate the activity and stop can tear it down. Screens are reached through
 * the navigation host's primary fragment, and asynchronous changes are polled with waitUntil
 * rather than asserted at once.
 */
package com.fensanix.features.contactless

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.BaseOperatorApplication
import com.fensanix.features.contactless.ui.activity.ContactlessActivity
import com.fensanix.features.contactless.ui.adapter.ChargesListAdapter
import com.fensanix.features.contactless.ui.fragment.ChargesFragment
import com.fensanix.features.contactless.ui.fragment.ManageCardsFragment
import com.fensanix.features.contactless.ui.fragment.MenuDialogFragment
import com.fensanix.features.contactless.ui.fragment.SelectSourceDialogFragment
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The contactless jobs through ContactlessActivity, as the drawer item and the About item open it
 * and the puffin component injects it, against the server stand-in: a card's charges by page with
 * the journey details, the help menu, the cards with the default and a deletion, a card added
 * through the tokenisation form until it is registered, and the sign-in prompt when signed out.
 */
@RunWith(RobolectricTestRunner::class)
class ContactlessActivityTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as BaseOperatorApplication
    /**
     * Null until open runs; kept so that tests can drive lifecycle steps and stop can destroy the
     * activity.
     */
    private var controller: ActivityController<ContactlessActivity>? = null

    @After
    fun stop() {
        // The activity is torn down before the server stops, and the safe calls skip this when a
        // test never opened one.
        controller?.pause()?.stop()?.destroy()
        stopPasses(server)
    }

    private fun open(intent: Intent): ContactlessActivity {
        // setup takes the activity through create, start and resume, so the navigation host has
        // its first fragment before current is called.
        controller = Robolectric.buildActivity(ContactlessActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /**
     * The shown screen is the primary navigation fragment of the host's child manager; the !!
     * makes a test fail at once if the host has none.
     */
    private fun ContactlessActivity.current(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recycler)

    @Test
    fun aCardsChargesShowTheirJourneysAndTheHelpMenuOpensTheFaq() {
        val activity = open(startPasses(server).contactlessUiModule().createRootIntent(app))
        val charges = activity.current() as ChargesFragment
        // the card header, a page of ten charges and the loading row
        waitUntil { charges.list().adapter?.itemCount == 12 }
        val header = charges.requireView().findViewById<View>(R.id.empty_card_header)
        assertEquals("0077", header.findViewById<TextView>(R.id.card_number).text.toString())

        // RecyclerView makes view holders only for positions it has laid out, so the test scrolls
        // and waits before it reads position 1, the first charge after the header.
        charges.list().scrollToPosition(1)
        waitUntil { charges.list().findViewHolderForAdapterPosition(1) != null }
        val journeys = charges.list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.ViewGroup>(R.id.charges_container)
        assertEquals(2, journeys.childCount)
        // the open journey is awaiting its tap off
        assertEquals(str(R.string.contactless_awaiting_tap_off),
            journeys.getChildAt(1).findViewById<TextView>(R.id.dest_datetime).text.toString())

        // scrolled to the end, the next and last page comes: twelve charges in all
        charges.list().smoothScrollToPosition(11)
        // Each check moves the main looper's clock on by 100 ms so that the smooth scroll can run
        // to the end. The 14 rows are the header, twelve charges and one more row, just as the 12
        // rows were the header, ten charges and that row.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); charges.list().adapter?.itemCount == 14 }
        // Once the last page is in, the adapter reports that it is no longer loading.
        assertFalse((charges.list().adapter as ChargesListAdapter).isLoading)

        // The menu action shows a MenuDialogFragment tagged "bottomsheet" in the charges
        // fragment's child manager; its dialog content appears later, hence the second wait.
        shadowOf(activity).clickMenuItem(R.id.menu_action)
        waitUntil { charges.childFragmentManager.findFragmentByTag("bottomsheet") != null }
        val menu = charges.childFragmentManager.findFragmentByTag("bottomsheet") as MenuDialogFragment
        waitUntil { menu.dialog?.findViewById<View>(R.id.action_help) != null }
        menu.dialog!!.findViewById<View>(R.id.action_help).performClick()
        val faq = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertEquals("https://example.org/contactless/help", faq.dataString)
    }

    @Test
    fun theCardSheetKeepsItsCardsAndTakesATapWhenTheScreenTurns() {
        val activity = open(startPasses(server).contactlessUiModule().createRootIntent(app))
        val charges = activity.current() as ChargesFragment
        waitUntil { charges.list().adapter?.itemCount == 12 }
        // The swap button in the header opens the card picker, a SelectSourceDialogFragment under
        // the same tag.
        charges.requireView().findViewById<View>(R.id.empty_card_header).findViewById<View>(R.id.swap).performClick()
        waitUntil { charges.childFragmentManager.findFragmentByTag("bottomsheet")?.view != null }

        // Turned: the sheet still lists both cards, and picking the other shows its charges.
        val turned = controller!!.recreate().get().current() as ChargesFragment
        waitUntil { turned.childFragmentManager.findFragmentByTag("bottomsheet")?.view != null }
        val sheet = turned.childFragmentManager.findFragmentByTag("bottomsheet") as SelectSourceDialogFragment
        val rows = sheet.requireView().findViewById<android.view.ViewGroup>(R.id.cards_container)
        assertEquals(2, rows.childCount)
        // Row 1 is the second card; picking it changes the header to that card's last digits.
        rows.getChildAt(1).performClick()
        val header = turned.requireView().findViewById<View>(R.id.empty_card_header)
        waitUntil { header.findViewById<TextView>(R.id.card_number).text.toString() == "0051" }
    }

    @Test
    fun theCardsTakeANewDefaultAndLoseADeletedOne() {
        val activity = open(startPasses(server).contactlessUiModule().createSettingsIntent(app))
        val cards = activity.current() as ManageCardsFragment
        waitUntil { cards.list().adapter?.itemCount == 2 }
        // The !! throws if the row has not been laid out yet, which is why the wait for position 1
        // comes before the first call.
        fun row(position: Int) = cards.list().findViewHolderForAdapterPosition(position)!!.itemView
        waitUntil { cards.list().findViewHolderForAdapterPosition(1) != null }
        // Before anything changes, the status bubble marks row 0 as the default.
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.status_bubble).visibility)

        row(1).findViewById<View>(R.id.default_button).performClick()
        waitUntil { row(1).findViewById<View>(R.id.status_bubble).visibility == View.VISIBLE }
        // Moving the default to row 1 brings back row 0's default button.
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.default_button).visibility)

        // Deleting row 0 leaves one card and shows exactly one snackbar.
        row(0).findViewById<View>(R.id.delete_button).performClick()
        waitUntil { cards.list().adapter?.itemCount == 1 }
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.contactless_source_deleted)), activity.snackbarTexts())
    }

    @Test
    fun aCardAddedThroughTheFormIsRegisteredWhenTheUserComesBack() {
        val activity = open(startPasses(server).contactlessUiModule().createSettingsIntent(app))
        val cards = activity.current() as ManageCardsFragment
        waitUntil { cards.list().adapter?.itemCount == 2 }

        cards.requireView().findViewById<View>(R.id.add_card).performClick()
        var form: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // form; a second call would give null.
        waitUntil { shadowOf(app).nextStartedActivity?.also { form = it } != null }
        assertEquals(Intent.ACTION_VIEW, form!!.action)

        // the user fills in the card form outside the app, then comes back
        val post = URL(form!!.dataString).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("card_number=4000000000001234".toByteArray()) }
        assertEquals(204, post.responseCode)
        // Pausing and then resuming plays the user's return to the app, after which the list gains
        // the new card as a third row.
        controller!!.pause().resume()

        waitUntil { cards.list().adapter?.itemCount == 3 }
        waitUntil { cards.list().findViewHolderForAdapterPosition(2) != null }
        // The new row's details carry the last four digits of the posted card number.
        assertTrue(cards.list().findViewHolderForAdapterPosition(2)!!.itemView
            .findViewById<TextView>(R.id.card_details).text.contains("1234"))
    }

    @Test
    fun signedOutTheChargesAskToSignIn() {
        // signedIn = false starts the component without a user, so the charges screen shows its
        // sign-in view.
        val activity = open(startPasses(server, signedIn = false).contactlessUiModule().createRootIntent(app))
        val charges = activity.current() as ChargesFragment
        val signIn = charges.requireView().findViewById<View>(R.id.signin)
        waitUntil { signIn.isShown }
        signIn.performClick()
        // The sign-in tap must start UserAuthenticationActivity, checked by the class name in the
        // started intent.
        assertEquals(UserAuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
