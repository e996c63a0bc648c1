/*
 * Tests the favourites screen with the full app started against a stub server. Favourites are
 * written straight into the preference store, the screen is launched, and rows are read back by
 * creating and binding view holders by hand through the fragment's adapter. Taps on rows start the
 * stop board, line or journey planner screens, and a delete button removes an item and shows a
 * snackbar. The sign-in test logs a user in and reads the user's list back from the server over
 * plain HTTP, to check that local favourites are uploaded and that a deletion reaches the server.
 */
package com.fensanix.features.favourites

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fensanix.BaseOperatorApplication
import com.fensanix.R
import com.fensanix.api.Stop
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.favourites.ui.activity.FavouritesActivity
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter
import com.fensanix.features.favourites.ui.fragment.FavouritesFragment
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.moose.favouritesPreference
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.UserComponent
import com.fensanix.waitUntil
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private val server = StubServer.start(0)
    /**
     * Set from startMoose; it supplies strings, the favourites store and the user component.
     */
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /**
     * Launches the activity and takes the fragment it holds in the fragment_holder container.
     */
    private fun screen(): FavouritesFragment {
        val activity = launch(FavouritesActivity::class.java)
        return activity.supportFragmentManager.findFragmentById(com.fensanix.moose.R.id.fragment_holder) as FavouritesFragment
    }

    /**
     * Read from the recycler on each use, so it reflects the current list.
     */
    private val FavouritesFragment.adapter get() = binding.recycler.adapter as FavouritesAdapter

    /** Each row bound as the list binds it: a heading, or the favourite's name(s). */
    private fun FavouritesFragment.rows(): List<String> {
        // Parent for inflating each holder; the rows are never shown.
        val parent = FrameLayout(requireActivity())
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            fun text(id: Int) = holder.itemView.findViewById<TextView>(id).text.toString()
            // Headings get a "# " prefix to tell them from names; a journey row joins origin and
            // destination with " > ", giving "Home > Work".
            when (adapter.getItemViewType(position)) {
                FavouritesAdapter.TYPE_ACTION -> "# " + text(com.fensanix.moose.R.id.action_title)
                FavouritesAdapter.TYPE_TIMETABLE -> text(com.fensanix.moose.R.id.line_title)
                FavouritesAdapter.TYPE_STOP -> text(com.fensanix.moose.R.id.stop_name)
                else -> text(com.fensanix.moose.R.id.from_name) + " > " + text(com.fensanix.moose.R.id.to_name)
            }
        }
    }

    /** The row at the position, bound. */
    private fun FavouritesFragment.row(position: Int): View {
        // Each call builds a new holder, so a click acts on a freshly bound row.
        val holder = adapter.onCreateViewHolder(FrameLayout(requireActivity()), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun theSavedTimetablesStopsAndJourneysOpenTheirScreensAndOneIsDeleted() {
        // One line, one stop and one journey give three sections, each with a heading and one
        // item: six rows.
        val favourites = favouritesPreference(app)
        favourites.favourite(Line(_href = "network/lines/1"))
        favourites.favourite(Stop(_href = "network/stops/6400SP0001"))
        favourites.favourite(SavedJourney("/plan?origin_label=Home&destination_label=Work&origin=56.46,-2.97&destination=56.47,-2.98"))

        val fragment = screen()
        // The stop was saved with only its href, yet its row below shows "High Street".
        waitUntil { fragment.adapter.itemCount == 6 }
        val heading = { title: Int -> "# " + app.getString(title) }
        assertEquals(listOf(heading(R.string.favourites_timetables), "1", heading(R.string.favourites_stops), "High Street",
            heading(R.string.favourites_journeys), "Home > Work"), fragment.rows())
        assertEquals(View.VISIBLE, fragment.binding.recycler.visibility)

        val activity = fragment.requireActivity()
        // Row 3 is the stop, row 1 the line and row 5 the journey, in the order asserted above.
        fragment.row(3).performClick()
        val board = shadowOf(activity).nextStartedActivity
        assertEquals(StopDepartureBoardActivity::class.java.name, board.component!!.className)
        // The board opens on the stop's href, passed in EXTRA_HREF.
        assertEquals("network/stops/6400SP0001", board.getStringExtra(StopDepartureBoardActivity.EXTRA_HREF))
        fragment.row(1).performClick()
        assertEquals(LineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        fragment.row(5).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.contains("journeyplanner"))

        // Deleting the only journey leaves its heading, so the count drops from 6 to 5 and the
        // last row is that heading.
        fragment.row(5).findViewById<View>(com.fensanix.moose.R.id.delete_button).performClick()
        waitUntil { fragment.adapter.itemCount == 5 }
        assertEquals(heading(R.string.favourites_journeys), fragment.rows().last())
        assertEquals(listOf(app.getString(R.string.fav_journey_deleted)), activity.snackbarTexts())
        // No plans are left in the stored favourites.
        assertTrue(favourites.retrieve().plans.isEmpty())
    }

    @Test
    fun withNoFavouritesTheQuickAccessButtonsShow() {
        val fragment = screen()
        // With no favourites the empty view shows and the recycler is gone.
        waitUntil { fragment.binding.empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, fragment.binding.recycler.visibility)
        assertEquals(app.getString(R.string.fav_quick_access_logged_out), fragment.binding.emptyBody.text.toString())
        fragment.binding.timetables.performClick()
        // The timetables button starts the lines list screen.
        assertEquals(LineActivityOrList, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun onSignInTheFavouritesGoToTheServerAndADeletionFollows() {
        val favourites = favouritesPreference(app)
        favourites.favourite(Line(_href = "network/lines/22"))
        favourites.favourite(Stop(_href = "network/stops/6400SP0002"))
        val fragment = screen()
        // Five rows, as in the first test once its journey is gone: two headings with one item
        // each, then the journeys heading.
        waitUntil { fragment.adapter.itemCount == 5 }

        val user = app.userComponent!!
        signIn(user)
        // The upload happens in the background, so the server's list is polled until the stop
        // appears.
        waitUntil { serverList(user).contains("6400SP0002") }
        assertTrue(serverList(user).contains("network/lines/22"))
        // After sign-in the store holds the server's list id.
        assertEquals("user-1", favourites.listId)

        // Row 3 is the stop; its deletion must reach the server while the line stays.
        fragment.row(3).findViewById<View>(com.fensanix.moose.R.id.delete_button).performClick()
        waitUntil { !serverList(user).contains("6400SP0002") }
        assertTrue(serverList(user).contains("network/lines/22"))
    }

    /**
     * check fails the test unless the login answers with Success.
     */
    private fun signIn(user: UserComponent) {
        // runBlocking waits for the login call to finish before the test goes on.
        check(runBlocking { user.userRepository().login("rider@example.com", "correct-horse") } is com.fensanix.api.ApiResponse.Success)
    }

    /** The user's list as the server holds it. */
    private fun serverList(user: UserComponent): String = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(server.baseUrl() + "users/current/favourites?list=user-1&access_token=" +
            user.userRepository().getToken())).build(),
        HttpResponse.BodyHandlers.ofString()
    ).body()

    private companion object {
        // Class name of the lines list screen, which the timetables quick-access button opens.
        val LineActivityOrList: String = com.fensanix.features.lines.ui.activity.LinesListActivity::class.java.name
    }
}
