/*
 * Tests release notes fetched by ReleaseRepository from the StubServer and filtered for the named
 * app. The repository is built in @Before on a Retrofit set up like the app's whatsnew client,
 * with its HTTP cache turned off. The releases helper fetches and processes the notes, and
 * descriptions flattens a release's notes across its module sections. The adapter test binds each
 * release row by hand to read which rows get the "new" badge, based on the last release recorded
 * in WhatsNewPreferences.
 */
package com.fensanix.features.whatsnew

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import com.fensanix.R
import com.fensanix.api.ApiResponse
import com.fensanix.databinding.ListReleaseBinding
import com.fensanix.features.whatsnew.api.PassengerRelease
import com.fensanix.features.whatsnew.api.helper.ReleaseApiService
import com.fensanix.features.whatsnew.api.helper.ReleaseRepository
import com.fensanix.features.whatsnew.ui.adapter.ReleasesAdapter
import com.fensanix.features.whatsnew.utils.WhatsNewPreferences
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.locales.str
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReleasesTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in start(). Each test needs it to exist before calling releases().
     */
    private lateinit var repository: ReleaseRepository

    @Before
    fun start() {
        // The Retrofit below reads FrameworkConstants.apiUrl, so it is built after
        // startFramework(server).
        startFramework(server)
        // as AppModule's "whatsnew" Retrofit (AppModule waits for the AppComponent): apiUrl, no cache
        val api = ApiModule()
        // With no HTTP cache, every releases() call goes to the server, so one test's responses
        // cannot serve another's.
        val client = api.providesOkHttpClientBuilder(app).cache(null).build()
        repository = ReleaseRepository(api.providesRetrofitBuilder().baseUrl(FrameworkConstants.apiUrl)
            .client(client).build().create(ReleaseApiService::class.java))
    }

    @After
    fun stop() = stopFramework(server)

    /**
     * Any response other than ApiResponse.Success fails the test with a cast error. process() then
     * filters and orders the notes for the named app.
     */
    private fun releases(): ArrayList<PassengerRelease> = runBlocking {
        val response = repository.getReleaseNotes() as ApiResponse.Success
        repository.process("Fensanix", response.data)
    }

    /**
     * Collects note descriptions from each module section in a fixed order and skips null
     * sections. The expected lists below follow that order.
     */
    private fun descriptions(release: PassengerRelease) = release.features.let {
        listOfNotNull(it.moose, it.user, it.puffin, it.events, it.watch, it.additional).flatten().map { note -> note.description }
    }

    @Test
    fun releaseNotesComeNewestFirstWithOnlyWhatThisAppShows() {
        // Turning the watch module off in the live config must drop watch notes when process()
        // runs afterwards.
        app.frameworkComponent().config().modules.watch = false
        val releases = releases()

        // the hidden 2025-09-01 release is dropped; the initial release comes last
        assertEquals(listOf("2026-11-20", "2025-06-15", "2024-03-01", "2021-01-01"), releases.map { it.date.toString() })
        // the iOS-only note goes, and so does the watch note (module watch off)
        assertEquals(listOf("Stop pages now show live departures for the next hour.", "All your tickets now sit in one wallet."),
            descriptions(releases[0]))
        // tag "rewards" is on, tag "decommissioned" is off
        assertEquals(listOf("Checkout remembers the last ticket type you chose.", "Collect reward points on every journey."),
            descriptions(releases[1]))
        // The last release, the oldest, takes its title from a string resource and not from the
        // server.
        assertEquals(str(R.string.release_initial_title), releases[3].title)
    }

    @Test
    fun releasesAfterTheBuildAreLeftOut() {
        // FrameworkConstants.buildName is read by process(). With this build name the newest
        // release is dropped, leaving three.
        FrameworkConstants.buildName = "37.2.9"

        assertEquals(listOf("2025-06-15", "2024-03-01", "2021-01-01"), releases().map { it.date.toString() })
    }

    @Test
    fun theAdapterMarksAsNewTheReleasesSinceTheLastOneSeen() {
        val releases = releases()
        val preferences = WhatsNewPreferences(app)
        // Recording the third release (index 2) as last seen marks the two newer ones as new.
        preferences.recordLastReleaseSeen(releases[2])

        assertEquals(listOf(true, true, false, false), newBadges(ReleasesAdapter("Fensanix", preferences.lastReleaseSeen()), releases))

        // as ReleasesActivity.onPause records the first, the newest, nothing is new on the next visit
        preferences.recordLastReleaseSeen(releases.first())
        // Once the newest release is recorded, no release is newer than it, so every badge is
        // hidden.
        assertEquals(listOf(false, false, false, false), newBadges(ReleasesAdapter("Fensanix", preferences.lastReleaseSeen()), releases))
    }

    /**
     * Binds each position into a fresh holder and returns whether its "new" title badge is
     * visible. It also checks that only the first row shows the rating container.
     */
    private fun newBadges(adapter: ReleasesAdapter, releases: ArrayList<PassengerRelease>): List<Boolean> {
        adapter.setItems(releases)
        // The parent uses the app theme, so the row layout's themed attributes resolve when it is
        // inflated.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_Fensanix))
        return releases.indices.map { position ->
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, position)
            val binding = ListReleaseBinding.bind(holder.itemView)
            assertEquals(position == 0, binding.ratingContainer.visibility == View.VISIBLE)
            binding.releaseTitleNew.visibility == View.VISIBLE
        }
    }
}
