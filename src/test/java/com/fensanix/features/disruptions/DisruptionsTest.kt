/*
 * Tests the disruptions list and detail screens against the stub server. It checks which alerts
 * the list shows for a chosen date or for a given set of ids, what the detail shows for an alert,
 * and that an unknown id closes the detail. startMoose runs before each test and stopMoose after
 * each one. List titles are read by binding fresh view holders on the fragment's adapter. Date
 * changes go through the view model and are followed by idling the main looper, so the list
 * updates before it is read.
 */
package com.fensanix.features.disruptions

import android.content.Intent
import android.view.View
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.features.disruptions.ui.fragment.DisruptionsListFragment
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.waitUntil
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityDisruptionDetailBinding
import com.fensanix.moose.databinding.ActivityDisruptionsBinding
import com.fensanix.stubserver.StubServer
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisruptionsTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /**
     * Extras are added through the receiver lambda, so a test can pass a list of ids while the
     * default adds none.
     */
    private fun list(extras: Intent.() -> Unit = {}): DisruptionsListFragment {
        val intent = Intent(app, DisruptionsActivity::class.java).apply(extras)
        val activity = launch(DisruptionsActivity::class.java, intent)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as DisruptionsListFragment
        // Returns only once the fragment's view state is 1 or 6.
        waitUntil { fragment.viewStates.state == 1 || fragment.viewStates.state == 6 }
        return fragment
    }

    private fun titles(fragment: DisruptionsListFragment): List<String> {
        val recycler = (fragment.binding as ActivityDisruptionsBinding).recycler
        // Measuring with zero specs and laying out at 1000 by 4000 gives the recycler a size
        // before holders are created with it as their parent.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 4000)
        // Each position is bound into a new holder and its title read, so the rows need not be on
        // screen.
        return (0 until fragment.adapter.itemCount).map { position ->
            val holder = fragment.adapter.onCreateViewHolder(recycler, 0)
            fragment.adapter.onBindViewHolder(holder, position)
            holder.itemView.findViewById<android.widget.TextView>(R.id.title).text.toString()
        }
    }

    @Test
    fun theListShowsTheAlertsOfTheDayChosen() {
        val fragment = list()

        // today: the roadworks and the reduced service; the weekend closure starts in three days
        assertEquals(listOf("Roadworks on High Street", "Reduced service on all Sample Operator buses"), titles(fragment))

        // Four days ahead the roadworks no longer show and the weekend closure does, with the
        // reduced service still listed first.
        fragment.viewModel.setSelectedDate(DateTime.now().plusDays(4))
        // Idling the main looper lets the view model's change reach the adapter before the titles
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Reduced service on all Sample Operator buses", "Riverside closed at the weekend"), titles(fragment))

        // Thirty days ahead, only the reduced service remains.
        fragment.viewModel.setSelectedDate(DateTime.now().plusDays(30))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Reduced service on all Sample Operator buses"), titles(fragment))
    }

    @Test
    fun theListCanBeLimitedToTheAlertsGiven() {
        // Two ids are passed under "disruptions", yet only the roadworks alert is listed for
        // today.
        val fragment = list { putExtra("disruptions", arrayListOf("a1", "a3")) }

        assertEquals(listOf("Roadworks on High Street"), titles(fragment))
    }

    @Test
    fun theDetailShowsTheAlertWithItsPeriodLinkLinesAndStops() {
        // The detail screen takes a single alert id in EXTRA_DISRUPTION.
        val intent = Intent(app, DisruptionDetailActivity::class.java).putExtra(DisruptionDetailActivity.EXTRA_DISRUPTION, "a1")
        val activity = launch(DisruptionDetailActivity::class.java, intent)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder)!!
        val binding = (fragment as com.fensanix.framework.ui.BaseFragment).binding as ActivityDisruptionDetailBinding
        // The title is filled in after loading, so the test waits for it before asserting.
        waitUntil { binding.alertTitle.text.isNotEmpty() }

        assertEquals("Roadworks on High Street", binding.alertTitle.text.toString())
        assertEquals("Lines 1 and 22 are diverted away from High Street.", binding.alertDetail.text.toString())
        assertEquals(View.VISIBLE, binding.dates.visibility)
        // Each affected line appears as its own TextView in the services container, in order.
        assertEquals(listOf("1", "22"), (0 until binding.servicesContainer.childCount)
            .map { (binding.servicesContainer.getChildAt(it) as android.widget.TextView).text.toString() })
        // High Street's stops A and B
        assertEquals(2, binding.stopsContainer.childCount)
        binding.associatedLink.performClick()
        // The associated link must start an intent with the alert's address.
        assertEquals("https://www.example.com/roadworks", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aMissingAlertClosesTheDetail() {
        // An id with no alert behind it makes the screen finish itself.
        val intent = Intent(app, DisruptionDetailActivity::class.java).putExtra(DisruptionDetailActivity.EXTRA_DISRUPTION, "gone")
        val activity = launch(DisruptionDetailActivity::class.java, intent)

        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
