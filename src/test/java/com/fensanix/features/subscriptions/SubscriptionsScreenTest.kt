/*
 * Drives the subscriptions screen under Robolectric against a stub server, with the passes started
 * by each test and stopped after it by stopPasses. Each test launches the activity, waits for the
 * manage fragment's recycler to fill, and reads rows by binding a fresh view holder through the
 * adapter rather than reading laid-out children. Cancelling clicks a row's cancel action and then
 * the positive button of the newest dialog, so the question must be open before the second click.
 * Outcomes are checked through snackbar texts, the adapter's items and a rebound row.
 */
package com.fensanix.features.subscriptions

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fensanix.api.ApiResponse
import com.fensanix.features.subscriptions.api.SubscriptionStatus
import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService
import com.fensanix.features.subscriptions.ui.activity.SubscriptionsActivity
import com.fensanix.features.subscriptions.ui.adapter.SubscriptionsAdapter
import com.fensanix.features.subscriptions.ui.fragment.ManageFragment
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.api
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The subscriptions screen: the user's subscriptions, and one cancelled after the question; one
 * cancelled meanwhile elsewhere is refused with the server's reason; signed out there are none.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsScreenTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own stub server.
     */
    private val server = StubServer.start(0)

    @After
    fun stop() = stopPasses(server)

    /**
     * The cast throws if the subscriptions_manage container holds no ManageFragment, so call this
     * only after the activity has added it.
     */
    private fun SubscriptionsActivity.list() =
        (supportFragmentManager.findFragmentById(R.id.subscriptions_manage) as ManageFragment).binding

    /** The row as the list binds it. */
    private fun SubscriptionsActivity.row(position: Int): View {
        // Reads the adapter afresh on each call, so a row always reflects the adapter's current
        // items.
        val adapter = list().recycler.adapter as SubscriptionsAdapter
        // Creates a holder with view type 0 and binds it outside layout; each call builds a new
        // view, so read the row again after a change instead of keeping an old one.
        return adapter.createViewHolder(list().recycler, 0).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** Cancels the row's subscription, answering yes to the question. */
    private fun SubscriptionsActivity.cancel(position: Int) {
        // The click has to open the question first; getLatestDialog would otherwise return an
        // earlier dialog or null and the cast or button lookup would fail.
        row(position).findViewById<View>(R.id.action_cancel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun listAndCancelOne() {
        startPasses(server)
        val activity = launch(SubscriptionsActivity::class.java)
        // Rows can only be bound once the stub server's two subscriptions have reached the
        // adapter.
        waitUntil { activity.list().recycler.adapter!!.itemCount == 2 }
        // Kept so that the item's status can be checked after the cancel without finding the
        // fragment again.
        val adapter = activity.list().recycler.adapter as SubscriptionsAdapter
        assertEquals("Adult monthly pass", activity.row(0).findViewById<TextView>(R.id.title).text.toString())

        activity.cancel(0)
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.subscriptions_cancelled_success)), activity.snackbarTexts())
        assertEquals(SubscriptionStatus.Cancelled, adapter.items[0].status)
        // The row is rebound here, so the cancelled item hides its cancel action and the status
        // bubble shows the cancelled text.
        assertEquals(View.GONE, activity.row(0).findViewById<View>(R.id.action_cancel).visibility)
        assertEquals(str(R.string.subscriptions_status_cancelled), activity.row(0).findViewById<TextView>(R.id.status_bubble).text.toString())
    }

    @Test
    fun oneCancelledMeanwhileElsewhereIsRefusedWithTheServersReason() {
        startPasses(server)
        val activity = launch(SubscriptionsActivity::class.java)
        waitUntil { activity.list().recycler.adapter!!.itemCount == 2 }
        val first = (activity.list().recycler.adapter as SubscriptionsAdapter).items[0]
        // Cancels the first subscription straight through the API by its self link while the
        // screen still lists it as cancellable, so the screen's own cancel then meets the server's
        // refusal.
        assertTrue(runBlocking { api(SubscriptionsApiService::class.java).cancelSubscription(first.links.self.href) } is ApiResponse.Success)

        activity.cancel(0)
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        // The snackbar shows the server's message as it comes rather than a local string.
        assertEquals(listOf("This subscription is already cancelled"), activity.snackbarTexts())
    }

    @Test
    fun signedOutThereAreNone() {
        startPasses(server, signedIn = false)
        val activity = launch(SubscriptionsActivity::class.java)
        // Checked right after launch without waiting: signed out, the empty view is already shown.
        assertTrue(activity.list().emptyView.isShown)
    }
}
