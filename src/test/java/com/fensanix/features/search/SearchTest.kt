/*
 * Launches the search activity in its map-search, destination and plain-term modes against the
 * server that startMoose sets up, and checks the tabs, the rows and what is returned or started.
 * Places and lines sit on a ViewPager: page finds the fragment for a position by its class, and
 * tap binds a places row by hand and clicks it. Results are read from the activity's result
 * intent, the next started activity or the snackbar texts.
 */
package com.fensanix.features.search

import android.app.Activity
import android.widget.EditText
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fensanix.BaseOperatorApplication
import com.fensanix.moose.goOffline
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.launch
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.waitUntil
import com.fensanix.features.search.api.SearchResult
import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.features.search.ui.adapter.LinesAdapter
import com.fensanix.features.search.ui.adapter.PlacesAdapter
import com.fensanix.features.search.ui.fragment.LinesFragment
import com.fensanix.features.search.ui.fragment.SearchFragment
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentSearchBinding
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /**
     * Position 0 is the places page and any other position is the lines page; first throws if that
     * fragment has not been added.
     */
    private fun SearchActivity.page(position: Int) =
        supportFragmentManager.fragments.first {
            it.javaClass == (if (position == 0) SearchFragment::class.java else LinesFragment::class.java)
        }

    /**
     * Replaces the search field's text, which drives the search in the tests below.
     */
    private fun SearchActivity.type(text: String) {
        findViewById<EditText>(R.id.search_edit_text).setText(text)
    }

    /** Binds the row at position of the places tab and taps it, as a user would. */
    private fun SearchFragment.tap(position: Int) {
        val recycler = (binding as FragmentSearchBinding).recycler
        val adapter = recycler.adapter as PlacesAdapter
        // A holder is created with view type 0 and bound to the position, so a row that has not
        // been laid out can still be clicked.
        val holder = adapter.onCreateViewHolder(recycler, 0)
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    @Test
    fun aStopSearchedFromTheMapIsReturnedWithItsPlace() {
        val activity = launch(SearchActivity::class.java, SearchActivity.getIntentWithSearchTerm(app, "high"))
        // A term launched from the map gives two pages, places and lines.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        val places = activity.page(0) as SearchFragment
        val recycler = (places.binding as FragmentSearchBinding).recycler
        // the two High Street stops and the "did you find it?" row
        waitUntil { recycler.adapter!!.itemCount == 3 }
        // Tapping the first stop finishes with RESULT_OK and returns the title, the location and
        // the search result, whose stop carries its ATCO code.
        places.tap(0)

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val data = result.resultIntent
        assertEquals("High Street", data.getStringExtra("EXTRA_TITLE"))
        assertEquals(LatLng(56.4621, -2.9705), IntentCompat.getParcelableExtra(data, "EXTRA_LOCATION", LatLng::class.java))
        val stop = IntentCompat.getParcelableExtra(data, SearchActivity.EXTRA_SEARCH_RESULT, SearchResult::class.java)!!.stop!!
        assertEquals("6400SP0001", stop.atcoCode)
    }

    @Test
    fun thePlannersDestinationSearchOffersPlacesOnlyAndReturnsThePlaceChosen() {
        // The destination intent gives a single page, places only.
        val activity = launch(SearchActivity::class.java, SearchActivity.initDestinationIntent(app))
        assertEquals(1, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        activity.type("park")
        val places = activity.page(0) as SearchFragment
        val recycler = (places.binding as FragmentSearchBinding).recycler
        waitUntil { recycler.adapter!!.itemCount == 2 }
        places.tap(0)
        val data = shadowOf(activity).resultIntent
        assertEquals("Riverside Park", data.getStringExtra("EXTRA_TITLE"))
        assertEquals(LatLng(56.4592, -2.956), IntentCompat.getParcelableExtra(data, "EXTRA_LOCATION", LatLng::class.java))
        // A place, rather than a stop, comes back with a null stop in its search result.
        assertNull(IntentCompat.getParcelableExtra(data, SearchActivity.EXTRA_SEARCH_RESULT, SearchResult::class.java)!!.stop)
    }

    @Test
    fun aLineSearchedForOpensItsTimetable() {
        val activity = launch(SearchActivity::class.java, SearchActivity.getIntentWithSearchTerm(app, "ninewells"))
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 1
        // Idling the main looper lets the pager create the lines fragment after the page change.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val lines = activity.page(1) as LinesFragment
        val recycler = (lines.binding as FragmentSearchBinding).recycler
        // the all-lines title and line 1, the one line whose description names Ninewells
        waitUntil { recycler.adapter!!.itemCount == 2 }
        val adapter = recycler.adapter as LinesAdapter
        // The holder is made with the view type of position 1, so it matches the line row rather
        // than the title row at position 0.
        val row = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(1)).also { adapter.onBindViewHolder(it, 1) }
        row.itemView.performClick()
        assertEquals(LineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSearchOfflineSaysSo() {
        val activity = launch(SearchActivity::class.java, SearchActivity.getIntentWithSearchTerm(app, "high"))
        // Going offline after launch means only the search for the new term fails, and this shows
        // as the generic network error snackbar.
        goOffline(app)
        activity.type("seagate")
        waitUntil { activity.snackbarTexts().contains(str(R.string.generic_network_error)) }
    }

    @Test
    fun theSearchShowsTheAttractionsMatchingItsTermInTheAdvertStrip() {
        // Launched with an empty term, so the strip's contents follow from the typed term alone.
        val activity = launch(SearchActivity::class.java, SearchActivity.getIntentWithSearchTerm(app, ""))
        activity.type("quay")
        val strip = activity.findViewById<RecyclerView>(R.id.attractions)
        // of the four attractions, the Discovery Quay Ship
        waitUntil { strip.isShown && strip.adapter!!.itemCount == 1 }
    }
}
