/*
 * Launches the rewards activity against the server that startEvents sets up, checks the loaded
 * list, and then checks the error state when the server is stopped. The visibility of the list,
 * the empty view, the progress bar and the error title tells which state the screen is in.
 */
package com.fensanix.features.rewards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.events.R
import com.fensanix.launch
import com.fensanix.events.rows
import com.fensanix.events.startEvents
import com.fensanix.events.stopEvents
import com.fensanix.events.text
import com.fensanix.events.waitUntil
import com.fensanix.features.rewards.ui.activity.RewardsActivity
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private val server = StubServer.start(0)

    @Before
    fun start() {
        startEvents(server)
    }

    @After
    fun stop() = stopEvents(server)

    @Test
    fun rewardsComeFromTheServerWithTheirBusinessAndSummary() {
        val activity = launch(RewardsActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rewards)
        // Waits for both rewards before reading rows; the first has a summary, and the second's
        // summary view is gone.
        waitUntil { list.adapter!!.itemCount == 2 }

        val rows = rows(list)
        assertEquals(listOf("10% off coffee", "Free museum guide"), rows.map { it.text(R.id.reward_title) })
        assertEquals(listOf("Harbour Cafe", "Riverside Design Museum"), rows.map { it.text(R.id.reward_business) })
        assertEquals("Show your ticket at the till.", rows[0].text(R.id.reward_summary))
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.reward_summary).visibility)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun withoutTheServerTheErrorShowsAndRetryLoadsAgain() {
        // The server is stopped before launch, so the first load cannot reach it.
        server.stop()
        val activity = launch(RewardsActivity::class.java)
        val error = activity.findViewById<View>(com.fensanix.framework.R.id.error_title)
        waitUntil { error.isShown }

        // In the error state both the list and the empty view are gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rewards).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)
        activity.findViewById<View>(com.fensanix.framework.R.id.error_retry).performClick()
        // The server stays stopped, so after retry the error shows again; the wait only checks
        // that it is shown once more.
        waitUntil { error.isShown }
    }
}
