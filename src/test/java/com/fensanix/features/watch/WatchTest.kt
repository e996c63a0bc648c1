/*
 * Runs the phone and watch sides of the watch companion in one Robolectric process against a
 * StubServer. One receiver, registered in @Before for every WatchDataListener intent filter,
 * appends each broadcast the watch side sends to received. Tests then read received directly or
 * wait on the watch screens' recyclers. The rows helper lays a recycler out and flattens every
 * visible TextView of each row, so the tests compare what a user would read. Terms acceptance and
 * a simulated GPS fix are set up only by the tests that need them.
 */
package com.fensanix.features.watch

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.favourites.api.FavouritesApiLinks
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.launch
import com.fensanix.features.watch.api.WatchDataListener
import com.fensanix.features.watch.api.WatchRequest
import com.fensanix.features.watch.api.helper.WatchConnectionHelper
import com.fensanix.features.watch.ui.activity.FavouriteStopsWearableActivity
import com.fensanix.features.watch.ui.activity.NearbyStopsWearableActivity
import com.fensanix.features.watch.ui.activity.StopDeparturesWearableActivity
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.di.MooseModule
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.UserModule
import com.fensanix.waitUntil
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import net.callumtaylor.geojson.Point
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The watch companion, both sides in this process: the watch screens ask the phone through the
 * wearable stand-in, the phone's WatchListenerService answers from the server stand-in, and the
 * watch's PhoneListenerService hands the answers to the screens.
 */
@RunWith(RobolectricTestRunner::class)
class WatchTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every broadcast the receiver gets, in arrival order; tests read the last one or check
     * that none came.
     */
    private val received = ArrayList<Intent>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            received += intent
        }
    }

    @Before
    fun start() {
        startMoose(server)
        // The same receiver object is registered once per listener value, so it collects every
        // kind of watch broadcast. The registrations are not exported, so only this app's
        // broadcasts arrive.
        WatchDataListener.values().forEach {
            ContextCompat.registerReceiver(app, receiver, it.intentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    @After
    fun stop() {
        // One unregister call removes every registration of this receiver made in start().
        app.unregisterReceiver(receiver)
        stopMoose(server)
    }

    /**
     * Records the terms as accepted in the same preferences the app's UserModule provides. Without
     * this step the phone answers with the terms error, as the second test shows.
     */
    private fun acceptTerms() = UserModule().providesTermsPreferences(app).accept("1")

    /** The rows' texts, laid out as the watch's screen would lay them out. */
    private fun rows(recycler: RecyclerView): List<List<String>> {
        // Measuring and laying out at 400 by 2000 makes the recycler create child views for the
        // visible rows. Without it, childCount would be zero and rows would return an empty list.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 400, 2000)
        // Walks a row depth-first and keeps only visible views, so a hidden TextView or a hidden
        // group adds nothing. For example, the nearest stop's row gives the letter, the stop name
        // and "17 m".
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Returns one list per laid-out child, top to bottom, in the order rows are displayed.
        return (0 until recycler.childCount).map { texts(recycler.getChildAt(it)) }
    }

    private fun atMyStop() {
        // The location permission is granted and the GPS provider enabled before the fix is
        // simulated. The fix is stamped with the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 56.4620
            longitude = -2.9707
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun theWatchListsTheFavouriteStopsThePhoneSends() {
        acceptTerms()
        // The favourites preferences are built with the app's own MooseModule providers, so the
        // phone side reads exactly what is stored here.
        val favourites = MooseModule().run { provideFavouritesPreferences(providesFavouriteSharedPreferences(app)) }
        // Two stop links are stored. The watch expects one row per stored stop.
        favourites.store(FavouritesApiLinks(stops = arrayListOf(Link("network/stops/6400SP0003"),
            Link("network/stops/6400SP0001"))))

        val watch = launch(FavouriteStopsWearableActivity::class.java)
        val recycler = watch.findViewById<RecyclerView>(R.id.recycler)
        // Waits for both the recycler to become visible and the adapter to hold both stops, since
        // the data arrives over the phone round trip.
        waitUntil { recycler.visibility == View.VISIBLE && recycler.adapter!!.itemCount == 2 }

        assertEquals(listOf(listOf("A", "High Street", "City Centre"), listOf("C", "Perth Road", "West End")),
            rows(recycler))
        // Once the list shows, the progress indicator is gone rather than only hidden.
        assertEquals(View.GONE, watch.findViewById<View>(R.id.progress).visibility)
    }

    @Test
    fun untilTheTermsAreAcceptedThePhoneAnswersWithAnError() {
        // No acceptTerms() call is made, so the phone refuses the request.
        val watch = launch(FavouriteStopsWearableActivity::class.java)
        val error = watch.findViewById<TextView>(R.id.error)
        waitUntil { error.visibility == View.VISIBLE }

        // Both the error message and the retry button's label come from the locales' string
        // resources.
        assertEquals(str(R.string.wear_accept_terms), error.text.toString())
        assertEquals(str(R.string.common_retry), watch.findViewById<TextView>(R.id.retry).text.toString())
    }

    @Test
    fun anUnknownStopReachesTheWatchAsAnError() {
        acceptTerms()
        // Sends a departures request for an unknown stop code straight through
        // WatchConnectionHelper, with no watch screen open. The phone's answer arrives only as a
        // broadcast.
        WatchConnectionHelper(app).sendRequestMessage(WatchRequest.REQUEST_DEPARTURES, "6400XX9999".toByteArray())
        waitUntil { received.any { it.action == WatchDataListener.ERROR.action } }

        // The ERROR listener's data on the last broadcast is the stop-visits error string.
        assertEquals(str(R.string.stop_visits_error), WatchDataListener.ERROR.data(received.last()))
    }

    @Test
    fun anItemOnAResponsePathTheWatchDoesNotKnowIsPassedOver() {
        // This data item's response path matches no WatchDataListener, so nothing may be broadcast
        // for it.
        Wearable.getDataClient(app).putDataItem(PutDataMapRequest.create("/moose/response/alerts").asPutDataRequest())
        // Idling the main looper delivers the data change before the check, so an empty list means
        // the item was ignored and not merely delayed.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Intent>(), received)
    }

    @Test
    fun theWatchShowsTheNearestStopsAndAStopsDepartures() {
        atMyStop()
        // The nearby screen reads the simulated fix set by atMyStop above.
        val nearby = launch(NearbyStopsWearableActivity::class.java)
        val stops = nearby.findViewById<RecyclerView>(R.id.recycler)
        // Four stops are expected near the simulated fix.
        waitUntil { stops.visibility == View.VISIBLE && stops.adapter!!.itemCount == 4 }
        // The first row is the nearest stop, with its distance shown in metres.
        assertEquals(listOf("A", "High Street", "17 m"), rows(stops)[0])
        // Only the letter and name of the fourth row are compared.
        assertEquals(listOf("C", "Perth Road"), rows(stops)[3].take(2))

        // The stop is built by hand and passed as the "stop" extra, the same key the phone-sent
        // test reads back below.
        val stop = Stop(commonName = "High Street", atcoCode = "6400SP0001", location = Point(-2.9705, 56.4621))
        val controller = Robolectric.buildActivity(StopDeparturesWearableActivity::class.java,
            Intent(app, StopDeparturesWearableActivity::class.java).putExtra("stop", stop))
        val departures = launch(controller)
        val visits = departures.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { visits.visibility == View.VISIBLE }

        assertEquals("High Street", departures.findViewById<TextView>(R.id.stop_name).text.toString())
        val rows = rows(visits)
        // The departures list for this stop shows six visits.
        assertEquals(6, rows.size)
        // the soonest is live when it leaves within the server's 20 minutes, else it shows its timetabled time
        assertEquals(!rows[0].last().matches(Regex("\\d\\d:\\d\\d")),
            visits.getChildAt(0).findViewById<View>(R.id.live_icon).visibility == View.VISIBLE)

        // a re-creation (as when the watch turns) keeps the stop from the intent
        val recreated = controller.recreate().get()
        // The stop name is read again from the re-created activity, proving it came back from the
        // intent.
        assertEquals("High Street", recreated.findViewById<TextView>(R.id.stop_name).text.toString())
    }

    @Test
    fun aStopSentFromThePhonesDepartureBoardOpensItsDeparturesOnTheWatch() {
        // A departure board is opened for the stop link, with the stop's name as its title.
        val board = launch(StopDepartureBoardActivity::class.java,
            StopDepartureBoardActivity.getIntent(app, "network/stops/6400SP0004", "Seagate"))
        val menu = board.getToolbar()!!.menu
        // The send-to-wear item is added to the toolbar menu after the board loads, so the test
        // waits for it to appear.
        waitUntil { menu.findItem(R.id.menu_send_to_wear) != null }
        assertEquals(str(R.string.action_send_to_wear), menu.findItem(R.id.menu_send_to_wear).title.toString())
        board.onOptionsItemSelected(menu.findItem(R.id.menu_send_to_wear))
        // Both sides share this process, so the watch's reaction shows up as an activity started
        // from the application.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(str(R.string.toast_send_to_wear), ShadowToast.getTextOfLatestToast())

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(StopDeparturesWearableActivity::class.java.name, opened.component!!.className)
        // The atco code the watch receives is the last segment of the board's stop link.
        assertEquals("6400SP0004", opened.getParcelableExtra<Stop>("stop")!!.atcoCode)
    }
}
