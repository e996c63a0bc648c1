/*
 * Drives the journey planner screens end to end, with the full app started against a stub server.
 * Tests open JourneyPlannerActivity through the planner module's intent factory and pick places by
 * answering the search activity's request as it would. They then start a search and follow the
 * navigation graph from the search fragment to the results and plan fragments, reading the view
 * model's state next to the bound views. Other tests cover arrive-by dates, a long-pressed map
 * point whose lookup is held back by a shadow geocoder, saved and widget journeys, planning from
 * the device's location, and failure while offline. Recycler rows are bound by hand so they can be
 * read and tapped.
 */
package com.fensanix.features.journeyplanner

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.widget.RadioButton
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fensanix.BaseOperatorApplication
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity
import com.fensanix.features.journeyplanner.ui.adapter.SearchResultsAdapter
import com.fensanix.features.journeyplanner.ui.fragment.JourneyPlannerProperties
import com.fensanix.features.journeyplanner.ui.fragment.SearchFragment
import com.fensanix.features.journeyplanner.ui.fragment.SearchResultsFragment
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanFragment
import com.fensanix.features.journeyplanner.ui.fragment.ViewPlanListFragment
import com.fensanix.moose.goOffline
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.waitUntil
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.snackbarTexts
import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJoruneyPlanResultsBinding
import com.fensanix.moose.databinding.FragmentJourneyPlanListBinding
import com.fensanix.moose.databinding.FragmentJourneyPlannerBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.stubserver.StubServer
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class JourneyPlannerTest {
    private val server = StubServer.start(0)
    /**
     * Set by startMoose; it gives the planner module, the location shadows and the analytics
     * instance.
     */
    private lateinit var app: BaseOperatorApplication

    /**
     * Sent back as chosen places, with the titles University and Castle Green.
     */
    private val university = LatLng(56.4584, -2.9822)
    private val castleGreen = LatLng(56.4573, -2.9446)

    @Before
    fun start() {
        app = startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /**
     * Built by the planner UI module, optionally with a saved journey and the widget flag.
     */
    private fun open(journey: SavedJourney? = null, fromWidget: Boolean = false): JourneyPlannerActivity =
        launch(JourneyPlannerActivity::class.java,
            app.mooseComponent!!.journeyPlannerUiModule().createJourneyPlannerIntent(app, journey, fromWidget))

    private fun JourneyPlannerActivity.screen(): Fragment {
        // The nav host's primary navigation fragment is the screen currently shown.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Current nav destination id, or null before the graph has one; tests wait on this to see a
     * screen change.
     */
    private fun JourneyPlannerActivity.destination(): Int? {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.id
    }

    private fun JourneyPlannerActivity.searchScreen() =
        (screen() as SearchFragment).binding as FragmentJourneyPlannerBinding

    /** Opens the search screen from a field and answers as the search screen does when a place is chosen. */
    private fun JourneyPlannerActivity.choose(field: android.view.View, title: String, location: LatLng): Intent {
        // The click starts the search screen for a result; that request is taken from the shadow
        // and answered with RESULT_OK, a title under EXTRA_TITLE and a LatLng under
        // EXTRA_LOCATION.
        field.performClick()
        val started = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("EXTRA_TITLE", title).putExtra("EXTRA_LOCATION", location))
        // Idling delivers the result so the field is filled before returning.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Returned so callers can check how the search screen was asked to open.
        return started.intent
    }

    /** From the University to Castle Green, as chosen on the search screen, and find. */
    private fun planned(): JourneyPlannerActivity {
        val activity = open()
        val search = activity.searchScreen()
        val fromSearch = activity.choose(search.fromEditTextFrame, "University", university)
        activity.choose(search.toEditTextFrame, "Castle Green", castleGreen)
        // The properties sent to the search screen when picking the origin: lines hidden, my
        // location shown.
        val properties = IntentCompat.getParcelableExtra(fromSearch, SearchActivity.EXTRA_PROPERTIES, JourneyPlannerProperties::class.java)!!
        assertEquals(listOf(SearchActivity::class.java.name, false, true),
            listOf(fromSearch.component!!.className, properties.showLines, properties.showMyLocation))
        assertEquals(listOf("University", "Castle Green"), listOf(search.fromEditText.text.toString(), search.toEditText.text.toString()))
        // With both ends set, find is enabled.
        assertTrue(search.findJourney.isEnabled)
        search.findJourney.performClick()
        // The search answers later, so this waits for navigation to the results fragment.
        waitUntil { activity.destination() == R.id.journeyPlannerResultsFragment }
        return activity
    }

    /** The planner's state, from the view model the activity made. */
    private fun JourneyPlannerActivity.state() =
        androidx.lifecycle.ViewModelProvider(this)[JourneyPlannerViewModel::class.java].viewState

    /** Binds the results row at position and taps it, as a user would. */
    private fun SearchResultsFragment.tap(position: Int) {
        // Holders are made against the recycler itself and bound by hand, with no layout pass.
        val plans = (binding as FragmentJoruneyPlanResultsBinding).plans
        val adapter = plans.adapter as SearchResultsAdapter
        val holder = adapter.onCreateViewHolder(plans, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    @Test
    fun aJourneyChosenOnTheSearchScreenIsPlannedWithEarlierAndLaterAndShowsItsSteps() {
        val activity = planned()
        val results = activity.screen() as SearchResultsFragment
        val header = results.binding as FragmentJoruneyPlanResultsBinding
        // earlier, three plans, later
        waitUntil { header.plans.adapter!!.itemCount == 5 }
        // The state holds links for both the earlier and the later page.
        val state = activity.state()
        assertTrue(state.previous != null && state.next != null)
        // walk to Perth Road, line 1 to Seagate, walk on
        val plan = state.response[0]
        assertEquals(listOf("walk", "bus", "walk"), plan.legs.map { it.mode })
        assertEquals(listOf("Perth Road", "Seagate"), plan.legs[1].stops.map { it.commonName })
        // at the times of line 1's timetable: from Perth Road at 3, 18, 33 and 48 past, 5 minutes to Seagate
        val boarding = DateTime(plan.legs[1].departureDateTime!!)
        // The minute mod 15 is 3 for each timetable time, so 18 % 15 = 3; the ride is arrival
        // minus departure in milliseconds over 60000, which is 5 minutes.
        assertEquals(listOf(3L, 5L), listOf(boarding.minuteOfHour % 15L,
            (DateTime(plan.legs[1].arrivalDateTime!!).millis - boarding.millis) / 60_000))
        assertEquals(listOf("University", "Castle Green"),
            listOf(header.planOriginTitle.text.toString(), header.planDestinationTitle.text.toString()))

        // later plans start after the last of these
        val lastStart = DateTime(state.response[2].legs[0].departureDateTime!!)
        // Row 4 is the later row, after the earlier row and the three plans; tapping it loads the
        // next page.
        results.tap(4)
        // Waits until the new first plan starts after the old last one.
        waitUntil { DateTime(activity.state().response[0].legs[0].departureDateTime!!).isAfter(lastStart) }

        // a plan's steps, then the CO2 and feedback rows, with the list and map tabs
        results.tap(1)
        // Row 1, the first plan, moves navigation to the plan screen.
        waitUntil { activity.destination() == R.id.journeyPlannerPlanFragment }
        val planScreen = activity.screen() as ViewPlanFragment
        // The first tab's fragment is found by the tag f0 once it is attached.
        waitUntil { planScreen.childFragmentManager.findFragmentByTag("f0") != null }
        val list = planScreen.childFragmentManager.findFragmentByTag("f0") as ViewPlanListFragment
        val steps = (list.binding as FragmentJourneyPlanListBinding).plan
        // leave, walk, board, get off, walk, arrive
        waitUntil { steps.adapter!!.itemCount == 8 }
        // Row 6 is the CO2 row, right after the six steps at 0 to 5.
        val co2 = steps.adapter!!.let { adapter ->
            adapter.onCreateViewHolder(steps, adapter.getItemViewType(6)).also { adapter.onBindViewHolder(it, 6) }
        }
        assertTrue(co2.itemView.findViewById<android.widget.TextView>(R.id.environment_text).text.isNotEmpty())
        // The plan screen shows the tab layout for its list and map.
        assertEquals(android.view.View.VISIBLE, activity.tablayout!!.visibility)
    }

    @Test
    fun aPlansStepsNameItsLineAndStops() {
        val activity = planned()
        val results = activity.screen() as SearchResultsFragment
        waitUntil { (results.binding as FragmentJoruneyPlanResultsBinding).plans.adapter!!.itemCount == 5 }
        // The first plan's bus leg, kept to build the expected texts.
        val bus = activity.state().response[0].legs[1]
        results.tap(1)
        waitUntil { activity.destination() == R.id.journeyPlannerPlanFragment }
        val planScreen = activity.screen() as ViewPlanFragment
        waitUntil { planScreen.childFragmentManager.findFragmentByTag("f0") != null }
        val steps = ((planScreen.childFragmentManager.findFragmentByTag("f0") as ViewPlanListFragment).binding as FragmentJourneyPlanListBinding).plan
        waitUntil { steps.adapter!!.itemCount == 8 }
        // Rows 1 to 3 are the walk to the stop, getting on and getting off; row 0 is leaving.
        val instructions = (1..3).map { position ->
            val holder = steps.adapter!!.run { onCreateViewHolder(steps, getItemViewType(position)).also { onBindViewHolder(it, position) } }
            holder.itemView.findViewById<android.widget.TextView>(R.id.instruction).text.toString()
        }

        // walk to the bus stop, take line 1 from Perth Road, get off at Seagate
        assertEquals(listOf(str(R.string.jp_step_walk_named_stop, str(R.string.jp_step_bus_name)),
            str(R.string.jp_step_bus_get_on, bus.line!!.title, "Perth Road"), str(R.string.jp_step_bus_get_off, "Seagate")), instructions)
        // Each piece must also appear in its own step.
        assertTrue(str(R.string.jp_step_bus_name) in instructions[0])
        assertTrue(bus.line!!.title in instructions[1] && "Perth Road" in instructions[1])
        assertTrue("Seagate" in instructions[2])
    }

    @Test
    fun arriveByIsAskedForAndThePlansArriveInTime() {
        val activity = open()
        // Opens the date settings dialog; idling lets it show before ShadowDialog reads it.
        activity.searchScreen().dateSettingsContainer.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<RadioButton>(R.id.date_settings_arrive_by)!!.isChecked = true
        val tomorrow = DateTime.now().plusDays(1)
        dialog.findViewById<android.widget.DatePicker>(R.id.date_settings_date)!!
            .updateDate(tomorrow.year, tomorrow.monthOfYear - 1, tomorrow.dayOfMonth)
        dialog.findViewById<android.widget.TimePicker>(R.id.date_settings_time)!!.apply { hour = 9; minute = 0 }
        // Confirming writes the setting back, and the label then starts with the arrive-by text.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.searchScreen().dateSettings.text.startsWith(str(R.string.journey_planner_arrive_by)))

        val search = activity.searchScreen()
        activity.choose(search.fromEditTextFrame, "University", university)
        activity.choose(search.toEditTextFrame, "Castle Green", castleGreen)
        search.findJourney.performClick()
        waitUntil { activity.destination() == R.id.journeyPlannerResultsFragment }
        // Arrival must be at or before 9:00 tomorrow; isAfter being false allows exactly 9:00.
        val nine = tomorrow.withTime(9, 0, 0, 0)
        val plans = activity.state().response
        assertEquals(3, plans.size)
        assertTrue(plans.all { !DateTime(it.legs.last().arrivalDateTime!!).isAfter(nine) })
    }

    @Test
    fun aPointPressedOnTheMapBecomesTheStartAndAPlanIsSavedAsAFavourite() {
        val activity = open()
        val search = activity.searchScreen()
        // Waits until the map view has a child to press.
        waitUntil { search.map.childCount > 0 }
        // the long press looks the point up; with no address found it is named as nowhere
        search.map.getChildAt(0).performLongClick()
        // The from and to buttons appear once the lookup has answered.
        waitUntil { search.buttonLayout.visibility == android.view.View.VISIBLE }
        // Choosing from makes the pressed point the origin, under the no-address label.
        search.fromButton.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val nowhere = str(R.string.modal_middle_of_nowhere)
        assertEquals(nowhere, search.fromEditText.text.toString())

        activity.choose(search.toEditTextFrame, "Castle Green", castleGreen)
        search.findJourney.performClick()
        waitUntil { activity.destination() == R.id.journeyPlannerResultsFragment }
        val header = (activity.screen() as SearchResultsFragment).binding as FragmentJoruneyPlanResultsBinding
        // The results header shows the same label for the origin.
        waitUntil { header.planOriginTitle.text.toString() == nowhere }
        assertEquals(str(R.string.access_add_fav_journey), header.saveJourneyIcon.contentDescription)
        // Saving flips the button's description from add to remove, and a snackbar follows.
        header.saveJourneyIcon.performClick()
        assertEquals(str(R.string.access_remove_fav_journey), header.saveJourneyIcon.contentDescription)
        waitUntil { activity.snackbarTexts().contains(str(R.string.journey_saved)) }
    }

    /** A geocoder that finds no address, and answers only once the test lets it. */
    @Implements(Geocoder::class)
    class HeldGeocoder {
        /**
         * Static latch shared by every instance; a CountDownLatch cannot be reset, so once counted
         * down it stays open.
         */
        companion object { val answer = CountDownLatch(1) }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
            // Blocks the calling thread until the test counts the latch down, then reports no
            // address.
            answer.await()
            return emptyList()
        }
    }

    @Test
    @Config(shadows = [HeldGeocoder::class])
    fun aDestinationChosenWhileAPressedPointIsLookedUpStays() {
        // The config installs HeldGeocoder for this test only.
        val activity = open()
        val search = activity.searchScreen()
        waitUntil { search.map.childCount > 0 }
        // The long press starts a lookup that is held while the destination is chosen.
        search.map.getChildAt(0).performLongClick()
        activity.choose(search.toEditTextFrame, "Castle Green", castleGreen)
        // Releases the lookup only after the destination is set, so its answer arrives last.
        HeldGeocoder.answer.countDown()
        waitUntil { search.buttonLayout.visibility == android.view.View.VISIBLE }
        // The late lookup must not replace the chosen destination, either in the state or in the
        // field.
        assertEquals("Castle Green", activity.state().searchCriteria.destination?.label)
        assertEquals("Castle Green", search.toEditText.text.toString())
    }

    @Test
    fun aSavedJourneyOrTheWidgetOpensThePlannerOnIt() {
        // The saved plan URL carries both ends' coordinates; the names are set on the object.
        val journey = SavedJourney(server.baseUrl() + "journeys/plan?origin=56.4584,-2.9822&destination=56.4573,-2.9446")
            .apply { fromName = "University"; toName = "Castle Green" }
        // Opening from the widget is logged as an analytics event, checked below.
        val activity = open(journey, fromWidget = true)
        val search = activity.searchScreen()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("University", "Castle Green"), listOf(search.fromEditText.text.toString(), search.toEditText.text.toString()))
        assertTrue(search.findJourney.isEnabled)
        // Collects the item_id of each logged event.
        val events = FirebaseAnalytics.getInstance(app).events.map { it.value.getString("item_id") }
        assertTrue(events.contains("Favourite journey widget"))
    }

    @Test
    fun getMeHerePlansFromWhereTheUserIs() {
        // Grants fine location, turns on GPS and gives it a fresh last known fix at the
        // University.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = university.latitude; longitude = university.longitude; time = System.currentTimeMillis()
        })

        // Asks for directions to Castle Green; this starts an activity from the app, which is read
        // back from its shadow.
        MooseConstants.directUserToLocation(app, "Castle Green",
            Location("").apply { latitude = castleGreen.latitude; longitude = castleGreen.longitude })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(JourneyPlannerActivity::class.java.name, intent.component!!.className)
        // Launched by hand with the started intent.
        val activity = launch(JourneyPlannerActivity::class.java, intent)
        val search = activity.searchScreen()
        // The origin is filled later with the my-location label, from the GPS fix given above.
        waitUntil { search.fromEditText.text.toString() == str(R.string.common_my_location) }
        assertEquals("Castle Green", search.toEditText.text.toString())
        assertTrue(search.findJourney.isEnabled)
    }

    @Test
    fun aPlanAskedForOfflineKeepsTheSearchScreenWithAnError() {
        val activity = open()
        val search = activity.searchScreen()
        activity.choose(search.fromEditTextFrame, "University", university)
        activity.choose(search.toEditTextFrame, "Castle Green", castleGreen)
        // Goes offline only after both places are chosen, so only the plan request fails.
        goOffline(app)
        search.findJourney.performClick()
        // The failure shows the generic network error; navigation stays on the search fragment
        // with find still visible.
        waitUntil { activity.snackbarTexts().contains(str(R.string.generic_network_error)) }
        assertEquals(R.id.journeyPlannerFragment, activity.destination())
        assertEquals(android.view.View.VISIBLE, search.findJourney.visibility)
    }
}
