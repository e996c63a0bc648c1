/*
 * Opens the preferences screen for a signed-in user, checks the e-mail opt-in switches against the
 * server, and then checks that a click is written back. serverOptIns reads the current values
 * through the preferences provider as a map from id to checked.
 */
package com.fensanix.features.preferences

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.fensanix.features.preferences.ui.activity.PreferencesActivity
import com.fensanix.signIn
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val server = StubServer.start(0)
    private lateinit var user: UserComponent

    @Before
    fun start() {
        user = startUser(server)
        user.signIn()
    }

    @After
    fun stop() = stopUser(server)

    private fun serverOptIns() = runBlocking { user.preferencesUiModule().preferenceProvider().single().provide() }
        .getItems().associate { it.id to it.checked }

    @Test
    fun readsTheOptInsFromTheServerAndWritesAChangeBack() {
        val activity = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(R.id.preference_container)
        // The wait on the container's visibility comes before any section is read.
        waitUntil { container.visibility == View.VISIBLE }

        // the e-mail opt-ins' section, beside the other modules' ones
        val section = container.children.single {
            it.findViewById<TextView>(R.id.settings_header).text == activity.getString(R.string.notifications_emails)
        }
        val switches = section.findViewById<ViewGroup>(R.id.container).children
            .map { it.findViewById<SwitchMaterial>(R.id.pref_switch) }.toList()
        assertEquals(listOf("Offers and service news" to true, "Rider surveys" to false), switches.map { it.text.toString() to it.isChecked })

        switches[1].performClick()
        // Clicking the second switch turns surveys on; the wait ends once the server reports both
        // opt-ins as true.
        waitUntil { serverOptIns() == mapOf("offers" to true, "surveys" to true) }
    }
}
