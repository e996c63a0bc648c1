package com.fensanix.features.subscriptions

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fensanix.features.subscriptions.api.SubscriptionStatus
import com.fensanix.features.subscriptions.ui.activity.SubscriptionsActivity
import com.fensanix.features.subscriptions.ui.adapter.SubscriptionsAdapter
import com.fensanix.features.subscriptions.ui.fragment.ManageFragment
import com.fensanix.puffin.PassesTestApplication
import com.fensanix.puffin.R
import com.fensanix.puffin.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The subscriptions screen: the user's subscriptions, and one cancelled after the question.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PassesTestApplication::class)
class SubscriptionsScreenTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopPasses(server)

    @Test
    fun listAndCancelOne() {
        startPasses(server)
        val activity = launch(SubscriptionsActivity::class.java)
        val list = (activity.supportFragmentManager.findFragmentById(R.id.subscriptions_manage) as ManageFragment).binding
        waitUntil { list.recycler.adapter!!.itemCount == 2 }
        val adapter = list.recycler.adapter as SubscriptionsAdapter
        fun row(position: Int) = adapter.createViewHolder(list.recycler, 0).also { adapter.bindViewHolder(it, position) }.itemView
        assertEquals("Adult monthly pass", row(0).findViewById<TextView>(R.id.title).text.toString())

        row(0).findViewById<View>(R.id.action_cancel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf("Subscriptions cancelled success"), activity.snackbarTexts())
        assertEquals(SubscriptionStatus.Cancelled, adapter.items[0].status)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.action_cancel).visibility)
        assertEquals("Subscriptions status cancelled", row(0).findViewById<TextView>(R.id.status_bubble).text.toString())
    }
}
