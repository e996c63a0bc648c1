/*
 * Launches the permits activity with the passes component signed in or signed out, and checks its
 * list or its empty view, as well as the module's settings entry and entry class.
 */
package com.fensanix.features.permits

import android.widget.TextView
import com.fensanix.features.permits.ui.activity.PermitsActivity
import com.fensanix.features.permits.ui.adapter.PermitsAdapter
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityPermitsBinding
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The permits screen, opened from its settings entry: the user's permit with its coverage; signed
 * out there are none.
 */
@RunWith(RobolectricTestRunner::class)
class PermitsScreenTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopPasses(server)

    @Test
    fun theUsersPermits() {
        val puffin = startPasses(server)
        // The module exposes exactly one about item; single throws otherwise.
        val entry = puffin.permitsUiModule().aboutItem().single()
        assertEquals(PermitsActivity::class.java, puffin.permitsUiModule().entryClass)

        val activity = launch(PermitsActivity::class.java)
        val binding = activity.binding as ActivityPermitsBinding
        // The test waits until the adapter holds the one permit before reading it.
        waitUntil { binding.recycler.adapter!!.itemCount == 1 }
        val adapter = binding.recycler.adapter as PermitsAdapter
        // The row is created and bound straight from the adapter at position 0, so its text can be
        // read without laying the list out.
        val row = adapter.createViewHolder(binding.recycler, 0).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("City zone", row.findViewById<TextView>(R.id.coverage).text.toString())
        assertEquals(str(R.string.permit_settings_title), entry.title)
    }

    @Test
    fun signedOutThereAreNone() {
        startPasses(server, signedIn = false)
        val binding = launch(PermitsActivity::class.java).binding as ActivityPermitsBinding
        // isShown needs the view and every ancestor visible, so when signed out the empty view
        // shows and the list does not.
        assertTrue(binding.emptyView.isShown)
        assertFalse(binding.recycler.isShown)
    }
}
