/*
 * Runs the disruptions screen in Robolectric against a stub HTTP server. Each test starts the app,
 * points the fensanix.twitterUrl system property at the server, opens the screen through the
 * intent of the drawer item the module builds, and waits for post rows or a snackbar. A test may
 * override the property, but always before openFromTheDrawer, so the screen sees the last value
 * written. The @After clears the property before stopping the app, so no later test inherits it.
 */
package com.fensanix.module.twitterdisruptions

import android.content.Intent
import com.fensanix.BaseOperatorApplication
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.launch
import com.fensanix.locales.str
import com.fensanix.module.twitterdisruptions.module.TwitterDisruptionsUiModule
import com.fensanix.snackbarTexts
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import com.fensanix.twitter.R
import com.fensanix.twitter.databinding.ActivityTwitterDisruptionsBinding
import com.fensanix.twitter.databinding.ListTwitterPostBinding
import com.fensanix.waitUntil
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The module's screen as an app that adds TwitterDisruptionsUiModule opens it from its drawer. */
@RunWith(RobolectricTestRunner::class)
class TwitterDisruptionsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * request log.
     */
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun startTheApp() {
        app = startApp(server)
        // The 1.1/ suffix makes the screen's request path start with /1.1/, which the first test
        // checks.
        System.setProperty("fensanix.twitterUrl", server.baseUrl() + "1.1/")
    }

    @After
    fun end() {
        System.clearProperty("fensanix.twitterUrl")
        stopApp(server)
    }

    private fun openFromTheDrawer(): DisruptionsActivity {
        val item = TwitterDisruptionsUiModule(useTwitterIcon = true, context = app).navigationItem() as FeatureMenuItem
        return launch(DisruptionsActivity::class.java, Intent(app, item.activity))
    }

    private fun DisruptionsActivity.posts(): List<ListTwitterPostBinding> {
        val list = (binding as ActivityTwitterDisruptionsBinding).twitterPosts
        // Only rows currently attached to the list are bound, so the result stays empty until the
        // load lands.
        return (0 until list.childCount).map { ListTwitterPostBinding.bind(list.getChildAt(it)) }
    }

    @Test
    fun theDrawerItemListsTheAccountsPostsOfTheLastHoursNewestFirst() {
        // The time is read both before and after the load, so the final assert accepts the
        // formatted time of either moment.
        val before = DateTime.now().minusHours(2).asAbsoluteDisplay()
        val activity = openFromTheDrawer()
        waitUntil { activity.posts().isNotEmpty() }
        val after = DateTime.now().minusHours(2).asAbsoluteDisplay()

        // single() also proves that exactly one request went out.
        assertTrue(server.requests.single().startsWith("/1.1/statuses/user_timeline.json?"))
        assertTrue("screen_name=${app.getString(R.string.twitter_username)}" in server.requests.single())
        // The stand-in sends four posts; twitter_time_limit_hours (24) leaves out those of 30 and 80 hours ago.
        assertEquals(
            listOf(
                "Route 1 is running 10 minutes late this afternoon after a breakdown at Harbour Street.",
                "Market Square stop is closed today; please use the stop on Mill Lane."
            ),
            activity.posts().map { it.twitterPostText.text.toString() }
        )
        assertTrue(activity.posts()[0].twitterPostTime.text.toString() in setOf(before, after))
    }

    @Test
    fun anUnreachableTwitterShowsTheNetworkErrorSnackbar() {
        // Overrides the base set in startTheApp with a loopback port where nothing is expected to
        // answer.
        System.setProperty("fensanix.twitterUrl", "http://127.0.0.1:1/1.1/")
        val activity = openFromTheDrawer()
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.generic_network_error)), activity.snackbarTexts())
        assertTrue(activity.posts().isEmpty())
    }

    @Test
    fun aServerErrorShowsTheServerErrorSnackbar() {
        // A base without Twitter's API version: the stand-in answers 404.
        System.setProperty("fensanix.twitterUrl", server.baseUrl())
        val activity = openFromTheDrawer()
        waitUntil { activity.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.Error_Generic_Server_Error)), activity.snackbarTexts())
    }
}
