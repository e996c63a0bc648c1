/*
 * Drives the saved-cards screen under Robolectric against a stub server that each test signs in to
 * through startPasses. Each test launches CardActivity, types into the Stripe card form, taps the
 * save, default and delete controls, and then waits on views, snackbars, shared preferences or the
 * activity's result. The helpers build on one another: addingTheFirstCard waits for the empty list
 * and opens the form, addCard fills it through typeCard and confirms the dialog, and waitForCards
 * blocks until the list shows the expected number of rows. Before row() is called, the list has to
 * be measured and laid out, because only laid-out positions have view holders.
 */
package com.fensanix.features.cards

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.cards.ui.activity.CardActivity
import com.fensanix.puffin.cardField
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import com.stripe.android.view.CardFormView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The saved cards: listed, one added through the card form, another set as the default, one
 * deleted; the form opened for checkout hands the new card back; details the form refuses can't be
 * saved, and a card saved before is turned away with the server's reason.
 */
@RunWith(RobolectricTestRunner::class)
class CardsTest {
    /**
     * JUnit builds a new instance of the class for every test, so each test gets its own server
     * from this field.
     */
    private val server = StubServer.start(0)

    /**
     * JUnit runs this after every test, even one whose assertion threw, so the server is always
     * handed back to stopPasses.
     */
    @After
    fun stop() = stopPasses(server)

    /**
     * The default intent opens the plain card list; the checkout test passes the intent from
     * createAddCardIntent instead.
     */
    private fun cards(intent: Intent = Intent(RuntimeEnvironment.getApplication(), CardActivity::class.java)): CardActivity =
        launch(CardActivity::class.java, intent)

    /** Types the card into the form; whether it may be saved. */
    private fun CardActivity.typeCard(number: String, expiry: String, cvc: String): Boolean {
        // The form exists only after the add action has been handled, so typing waits for it
        // instead of assuming it is already there.
        waitUntil { findViewById<CardFormView>(R.id.card_form_view) != null }
        val form = findViewById<CardFormView>(R.id.card_form_view)
        form.cardField("Card number").setText(number)
        form.cardField("Expiration date").setText(expiry)
        form.cardField("CVC").setText(cvc)
        // The save button's enabled state is the answer. The refusal test reads false from it for
        // a bad checksum or a past expiry without ever trying to save.
        return findViewById<View>(R.id.save_card_button).isEnabled
    }

    /** Types the card into the form and saves it, confirming the check. */
    private fun CardActivity.addCard(number: String, expiry: String, cvc: String) {
        // Asserting here makes a refused card fail at this point, before the dialog lookup below
        // could fail less clearly.
        assertTrue(typeCard(number, expiry, cvc))
        // Saving first opens a confirmation dialog, so the next line takes the most recently shown
        // dialog and presses its positive button.
        findViewById<View>(R.id.save_card_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun CardActivity.rows(): RecyclerView = findViewById(R.id.recycler)

    /**
     * The !! throws if the position has no view holder, which is the case until the list has been
     * measured and laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** Signed in with no cards yet, the form opened from the empty list. */
    private fun addingTheFirstCard(): CardActivity {
        // With the default arguments the user is signed in; the checkout tests pass signedIn =
        // false for the signed-out case.
        startPasses(server)
        val activity = cards()
        // The empty view shows once the list has loaded with no cards, so clicking add only after
        // that avoids racing the first load.
        waitUntil { activity.findViewById<View>(R.id.empty_view).isShown }
        activity.findViewById<View>(R.id.add_card).performClick()
        return activity
    }

    /**
     * Both conditions are needed, because childCount counts the attached row views and is 0 until
     * the list is shown. For example, waitForCards(2) passes only once two rows are attached.
     */
    private fun CardActivity.waitForCards(count: Int) =
        waitUntil { findViewById<RecyclerView>(R.id.recycler)?.isShown == true && rows().childCount == count }

    @Test
    fun cardsAreAddedSetAsDefaultAndDeleted() {
        val activity = addingTheFirstCard()
        activity.addCard("4242424242424242", "12/30", "123")
        activity.waitForCards(1)
        activity.findViewById<View>(R.id.add_card).performClick()
        activity.addCard("5555555555554444", "03/31", "321")
        activity.waitForCards(2)
        // A fixed 1080 by 1920 layout gives both rows view holders, so row(0) and row(1) below can
        // be looked up.
        activity.rows().measure(0, 0)
        activity.rows().layout(0, 0, 1080, 1920)
        assertTrue(activity.rows().row(0).findViewById<TextView>(R.id.card_details).text.contains("4242"))

        // With no default chosen the first card shows as the default; the second is chosen.
        assertEquals(str(R.string.payment_method_is_default), activity.rows().row(0).findViewById<TextView>(R.id.status_bubble).text.toString())
        activity.rows().row(1).findViewById<View>(R.id.default_button).performClick()
        waitUntil { activity.rows().row(1).findViewById<View>(R.id.status_bubble).isShown }
        // The chosen card is stored under "default_card". Only its prefix is checked, since the id
        // comes from the server.
        val chosen = PreferenceManager.getDefaultSharedPreferences(activity).getString("default_card", null)
        assertTrue(chosen!!.startsWith("card_"))

        // The first card deleted.
        activity.rows().row(0).findViewById<View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The check uses the adapter's item count, which counts the data rather than the attached
        // views, so one remaining card gives 1.
        waitUntil { activity.snackbarTexts().contains(str(R.string.activity_basket_success_deleting_card)) && activity.rows().adapter!!.itemCount == 1 }
    }

    @Test
    fun aCardDeletedAfterLeavingTheFormByBackIsReportedOnce() {
        // The form is opened and then left by back, so a later delete must not produce a second
        // confirmation from that earlier visit.
        val activity = addingTheFirstCard()
        activity.addCard("4242424242424242", "12/30", "123")
        activity.waitForCards(1)
        activity.findViewById<View>(R.id.add_card).performClick()
        waitUntil { activity.findViewById<CardFormView>(R.id.card_form_view) != null }
        activity.onBackPressed()
        activity.waitForCards(1)

        activity.rows().measure(0, 0)
        activity.rows().layout(0, 0, 1080, 1920)
        activity.rows().row(0).findViewById<View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.snackbarTexts().contains(str(R.string.activity_basket_success_deleting_card)) }
        // Shown once: when it times out, no second one follows.
        fun bar(): View? = activity.window.decorView.findViewById(com.google.android.material.R.id.snackbar_text)
        // The test remembers the snackbar view now showing and counts any different one that
        // appears afterwards.
        var shown = bar()
        var times = 1
        // 50 steps of 100 ms idle the main looper for 5 seconds. A second snackbar appearing as a
        // new view would raise times to 2 and fail the assertion.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (bar() != null && bar() !== shown) times++
            shown = bar()
        }
        assertEquals(1, times)
    }

    @Test
    fun theFormOpenedForCheckoutHandsTheNewCardBack() {
        val component = startPasses(server)
        // The checkout intent opens the form directly, without the list, and the activity finishes
        // once the card is saved.
        val intent = component.cardsUiModule().createAddCardIntent(RuntimeEnvironment.getApplication())
        val activity = cards(intent)
        activity.addCard("378282246310005", "10/29", "1234")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val card = shadowOf(activity).resultIntent.getParcelableExtra<PaymentMethodCard>("saved_card")!!
        // last4 holds the final four digits of the typed number: "378282246310005" gives "0005".
        assertEquals("0005", card.last4)
    }

    @Test
    fun detailsStripeRefusesCantBeSavedAndACardSavedBeforeIsTurnedAway() {
        val activity = addingTheFirstCard()
        // a number that fails the check sum, then an expiry past
        assertFalse(activity.typeCard("4242424242424241", "12/30", "123"))
        // The number here is valid, so the past expiry alone is what keeps save disabled.
        assertFalse(activity.typeCard("5555555555554444", "01/20", "321"))
        activity.addCard("5555555555554444", "03/31", "321")
        activity.waitForCards(1)

        activity.findViewById<View>(R.id.add_card).performClick()
        // The same card a second time: the server refuses it, and its message arrives as the only
        // snackbar.
        activity.addCard("5555555555554444", "03/31", "321")
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf("This card is already saved"), activity.snackbarTexts())
    }
}
