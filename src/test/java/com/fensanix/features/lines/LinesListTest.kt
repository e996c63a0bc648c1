/*
 * Robolectric tests of the lines list against a stub server. The screen() helper launches the list
 * and waits for its first load. rows() turns the adapter's mixed items into short labels, and
 * row() binds a single position by hand so its views can be clicked. The tests cover the toolbar
 * title, the ordering of favourites, headers, the feedback prompt and the next-network card, text
 * filtering, and the operator-wide alert banner. They also cover loading the next network, opening
 * a line, and the alert listener choosing between one alert's detail and the list of several.
 */
package com.fensanix.features.lines

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fensanix.BaseOperatorApplication
import com.fensanix.R
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.features.lines.ui.activity.LinesListActivity
import com.fensanix.features.lines.ui.adapter.LinesAdapter
import com.fensanix.features.lines.ui.fragment.LinesListFragment
import com.fensanix.features.lines.ui.fragment.NetworkAlertClickListener
import com.fensanix.framework.frameworkComponent
import com.fensanix.moose.favouritesPreference
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinesListTest {
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /** The lines screen with its first load shown. */
    private fun screen(): Pair<LinesListActivity, LinesListFragment> {
        val activity = launch(LinesListActivity::class.java)
        val fragment = activity.supportFragmentManager
            .findFragmentById(com.fensanix.moose.R.id.fragment_holder) as LinesListFragment
        // The first load is asynchronous; the test waits until the adapter has items.
        waitUntil { fragment.adapter.items.isNotEmpty() }
        return activity to fragment
    }

    private fun LinesAdapter.rows(): List<String> = (0 until itemCount).map { position ->
        when (val item = getItem(position)) {
            is Int -> "# " + app.getString(item)
            is LinesAdapter.FeedbackLine -> "feedback"
            is Line -> item.title
            is com.fensanix.api.model.Link -> "card " + item.title
            else -> item.toString()
        }
    }

    /** The row at the position, bound as the list binds it. */
    private fun LinesAdapter.row(activity: Activity, position: Int): View {
        // The holder is created in a throwaway parent with the position's own view type, so card,
        // header and line rows each inflate their own layout.
        val holder = onCreateViewHolder(FrameLayout(activity), getItemViewType(position))
        onBindViewHolder(holder, position)
        return holder.itemView
    }

    /** The next network's card: it starts four weeks from today. */
    private val nextNetworkCard = "card A new network from " + java.time.LocalDate.now(java.time.ZoneOffset.UTC)
        .plusDays(28).format(java.time.format.DateTimeFormatter.ofPattern("d MMMM", java.util.Locale.UK))

    @Test
    fun theScreenIsTitledAsItsDrawerItem() {
        val (activity, _) = screen()
        // getValue throws if the drawer has no timetables item.
        val item = app.frameworkComponent().navigationItems().getValue(com.fensanix.moose.R.id.menu_timetables)
        assertEquals(item.title, activity.title.toString())
        assertEquals(item.title, activity.getToolbar()!!.title.toString())
    }

    @Test
    fun theLinesWithFavouritesFirstUnderTheNetworkAlertBanner() {
        favouritesPreference(app).favourite(Line(_href = "network/lines/22"))
        val (activity, fragment) = screen()
        waitUntil { fragment.adapter.favourites.isNotEmpty() }

        // the feedback prompt goes mid-list until answered
        val favs = "# " + app.getString(R.string.tt_favs_header)
        val all = "# " + app.getString(R.string.tt_all_services_header)
        assertEquals(listOf(nextNetworkCard, favs, "22", all, "1", "feedback", "22"), fragment.adapter.rows())
        fragment.adapter.filterText = "ninewells"
        fragment.adapter.notifyListSetChanged()
        assertEquals(listOf(nextNetworkCard, all, "1"), fragment.adapter.rows())

        // the one operator-wide alert active now
        fun banner(): View? = activity.appbarLayout.findViewById(com.fensanix.moose.R.id.alert_container)
        waitUntil { banner()?.visibility == View.VISIBLE }
        assertEquals("Reduced service on all Sample Operator buses",
            banner()!!.findViewById<TextView>(com.fensanix.moose.R.id.alert_details_text).text.toString())
        banner()!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DisruptionDetailActivity::class.java.name, opened.component!!.className)
        // The banner holds only the single operator-wide alert, so its tap opens that alert's
        // detail.
        assertEquals("a2", opened.getStringExtra("extra_disruption"))
        // the roadworks alert of lines 1 and 22 goes on their rows
        assertEquals(listOf("a1"), fragment.adapter.disruptions.map { it.id }.filter { it == "a1" })
    }

    @Test
    fun theNetworkCardLoadsTheNextNetworkAndATapOpensTheLine() {
        val (activity, fragment) = screen()
        // Row 0 is the next-network card; its button loads the other network.
        fragment.adapter.row(activity, 0).findViewById<View>(com.fensanix.moose.R.id.network_change_button).performClick()
        waitUntil { fragment.adapter.networkPast != null }
        assertEquals("Every 15 minutes", fragment.adapter.items.last().detail)

        // Row 1 is a line row, and tapping it starts LineActivity.
        fragment.adapter.row(activity, 1).performClick()
        assertEquals(LineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAlertBannerOpensTheOneAlertOrTheListOfSeveral() {
        // A plain activity with the app theme gives the listener a view context it can start
        // activities from.
        val host = launch(Activity::class.java).apply { setTheme(R.style.Theme_Fensanix) }
        NetworkAlertClickListener(arrayListOf(DisruptionAlert(id = "a1"))).onClick(View(host))
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(DisruptionDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("a1", detail.getStringExtra("extra_disruption"))

        // With two alerts the listener opens the disruptions list and passes all the alert ids.
        NetworkAlertClickListener(arrayListOf(DisruptionAlert(id = "a1"), DisruptionAlert(id = "a2"))).onClick(View(host))
        val list = shadowOf(host).nextStartedActivity
        assertEquals(DisruptionsActivity::class.java.name, list.component!!.className)
        assertEquals(arrayListOf("a1", "a2"), list.getStringArrayListExtra("disruptions"))
    }
}
