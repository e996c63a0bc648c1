package com.fensanix.features.lines

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.R
import com.fensanix.api.ApiResponse
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.features.lines.ui.adapter.LinesAdapter
import com.fensanix.features.lines.ui.fragment.NetworkAlertClickListener
import com.fensanix.features.lines.ui.viewmodel.LinesListViewModel
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import com.fensanix.stubserver.StubServer
import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinesListTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var graph: LinesTestGraph

    @Before
    fun start() {
        graph = startLines(server)
    }

    @After
    fun stop() = stopLines(server)

    private fun host(): Activity = launch(Activity::class.java)
        .apply { setTheme(R.style.Theme_Fensanix) }

    /** The view model as LinesListViewModel.Factory builds it, with its first load done. */
    private fun loadedViewModel(): LinesListViewModel {
        val viewModel = LinesListViewModel.Factory(graph.linesRepository, graph.disruptionsRepository,
            graph.favouritesRepository, FeedbackPromptPreferences(app)).create(SavedStateHandle())
        viewModel.lines.observeForever { }
        waitFor { viewModel.lines.value != null }
        return viewModel
    }

    private fun LinesAdapter.rows(): List<String> = (0 until itemCount).map { position ->
        when (val item = getItem(position)) {
            is Int -> "# " + app.getString(item)
            is com.fensanix.features.lines.api.Line -> item.title
            is com.fensanix.api.model.Link -> "card " + item.title
            else -> item.toString()
        }
    }

    /** The next network's card: it starts four weeks from today. */
    private val nextNetworkCard = "card A new network from " + java.time.LocalDate.now(java.time.ZoneOffset.UTC)
        .plusDays(28).format(java.time.format.DateTimeFormatter.ofPattern("d MMMM", java.util.Locale.UK))

    @Test
    fun allLinesWithFavouritesFirstFilteredBySearchAndTheNetworkChangeCard() {
        val response = loadedViewModel().lines.value as ApiResponse.Success
        val adapter = LinesAdapter()
        graph.favouritesRepository.favourite(response.data.embeds!!.lines[1])
        adapter.networkFuture = response.data.links!!.future
        adapter.items = response.data.embeds!!.lines
        adapter.favourites = ArrayList(graph.favouritesRepository.state.value.lines)

        assertEquals(listOf(nextNetworkCard, "# Tt favs header", "22",
            "# Tt all services header", "1", "22"), adapter.rows())

        adapter.filterText = "ninewells"
        adapter.notifyListSetChanged()
        assertEquals(listOf(nextNetworkCard, "# Tt all services header", "1"), adapter.rows())
    }

    @Test
    fun theNetworkCardLoadsTheNextNetworkAndATapOpensTheLine() {
        val viewModel = loadedViewModel()
        val future = (viewModel.lines.value as ApiResponse.Success).data.links!!.future!!
        val adapter = LinesAdapter()
        adapter.networkFuture = future
        adapter.networkClickListener = { viewModel.reload(it) }
        adapter.items = (viewModel.lines.value as ApiResponse.Success).data.embeds!!.lines
        val host = host()
        val parent = FrameLayout(host)

        val card = adapter.onCreateViewHolder(parent, LinesAdapter.TYPE_FUTURE_NETWORK_CHANGE)
        adapter.onBindViewHolder(card, 0)
        card.itemView.findViewById<View>(com.fensanix.moose.R.id.network_change_button).performClick()
        waitFor { (viewModel.lines.value as? ApiResponse.Success)?.data?.links?.past != null }
        assertEquals("Every 15 minutes", (viewModel.lines.value as ApiResponse.Success).data.embeds!!.lines[1].detail)

        val row = adapter.onCreateViewHolder(parent, LinesAdapter.TYPE_LINES)
        adapter.onBindViewHolder(row, 1)
        row.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(LineActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun theAlertBannerOpensTheOneAlertOrTheListOfSeveral() {
        val host = host()
        NetworkAlertClickListener(arrayListOf(DisruptionAlert(id = "a1"))).onClick(View(host))
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(DisruptionDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("a1", detail.getStringExtra("extra_disruption"))

        NetworkAlertClickListener(arrayListOf(DisruptionAlert(id = "a1"), DisruptionAlert(id = "a2"))).onClick(View(host))
        val list = shadowOf(host).nextStartedActivity
        assertEquals(DisruptionsActivity::class.java.name, list.component!!.className)
        assertEquals(arrayListOf("a1", "a2"), list.getStringArrayListExtra("disruptions"))
    }

    @Test
    fun theScreenListsTheLinesUnderTheNetworkAlertBanner() {
        val activity = launch(com.fensanix.features.lines.ui.activity.LinesListActivity::class.java)
        val fragment = activity.supportFragmentManager
            .findFragmentById(com.fensanix.moose.R.id.fragment_holder) as com.fensanix.features.lines.ui.fragment.LinesListFragment
        waitFor { fragment.adapter.items.isNotEmpty() }
        fun banner(): View? = activity.appbarLayout.findViewById(com.fensanix.moose.R.id.alert_container)
        waitFor { banner()?.visibility == View.VISIBLE }
        val banner = banner()!!

        // the one operator-wide alert active now
        assertEquals("Reduced service on all Sample Operator buses",
            banner.findViewById<android.widget.TextView>(com.fensanix.moose.R.id.alert_details_text).text.toString())
        banner.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DisruptionDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("a2", opened.getStringExtra("extra_disruption"))
        // the roadworks alert of lines 1 and 22 goes on their rows
        assertEquals(listOf("a1"), fragment.adapter.disruptions.map { it.id }.filter { it == "a1" })
    }
}
