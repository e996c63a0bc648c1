/*
 * Launches the attraction facilities list and the easy-read translation screen against a stub
 * server. The attraction passed to them is fetched the way the attractions list fetches it. A
 * Retrofit service is built from ApiModule and called through AttractionsHelper, and the
 * attraction with id a1 is picked. The tests check the facility labels and SVG icons and the
 * translation text once it has loaded. For a link the server has no translation for, they check
 * for a snackbar with the server's message while the text stays hidden.
 */
package com.fensanix.features.attractions

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fensanix.events.R
import com.fensanix.launch
import com.fensanix.events.startEvents
import com.fensanix.events.stopEvents
import com.fensanix.events.text
import com.fensanix.events.waitUntil
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.helper.AttractionsApiService
import com.fensanix.features.attractions.api.helper.AttractionsHelper
import com.fensanix.features.attractions.ui.activity.AttractionAccessibilityListActivity
import com.fensanix.features.attractions.ui.activity.TranslationViewActivity
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.util.findChildrenByClass
import com.fensanix.framework.util.getChildViews
import com.google.android.material.snackbar.SnackbarContentLayout
import com.fensanix.stubserver.StubServer
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccessibilityAndTranslationTest {
    private val server = StubServer.start(0)
    /**
     * Declared as a getter, so the application is read from RuntimeEnvironment on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startEvents(server)
    }

    @After
    fun stop() = stopEvents(server)

    /** The museum as the attractions list gets it from the server. */
    private fun museum(): Attraction {
        // The client is assembled from ApiModule's provider methods in order: the OkHttp builder,
        // then the client, then Retrofit.
        val api = ApiModule()
        val service = api.providesRetrofit(api.providesOkHttpClient(api.providesOkHttpClientBuilder(app)),
            api.providesRetrofitBuilder()).create(AttractionsApiService::class.java)
        var attractions: List<Attraction> = emptyList()
        // getAttractions delivers its result through the callback, so the list is polled below
        // until it has entries.
        AttractionsHelper(service).getAttractions(MainScope(), { attractions = it })
        waitUntil { attractions.isNotEmpty() }
        // first throws if no attraction has id a1, which fails the test at this point.
        return attractions.first { it.id == "a1" }
    }

    @Test
    fun theFacilitiesListShowsEachLabelWithItsIcon() {
        val intent = Intent(app, AttractionAccessibilityListActivity::class.java).putExtra("content", museum())
        val screen = launch(AttractionAccessibilityListActivity::class.java, intent)
        val list = screen.findViewById<ViewGroup>(R.id.accessibility_list_container)
        // The first child of the container is dropped, and the remaining children are the facility
        // rows checked below.
        val rows = list.getChildViews().drop(1)
        // Icons arrive after the rows, so the test waits until the ImageView of every row has a
        // drawable.
        waitUntil { rows.all { it.findViewById<ImageView>(R.id.icon).drawable != null } }

        assertEquals("Riverside Design Museum", screen.findViewById<View>(android.R.id.content).text(R.id.header_title))
        assertEquals(listOf("Step-free access", "Hearing loop"), rows.map { it.text(R.id.label) })
        // the SVG's own size: 24 by 24
        assertEquals(24, rows[0].findViewById<ImageView>(R.id.icon).drawable.intrinsicWidth)
    }

    @Test
    fun theEasyReadViewShowsTheTranslationFromTheLinkOrTheServersErrorWithoutOne() {
        // single fails unless exactly one translation has the lang en-x-simple.
        val link = museum().translations.single { it.lang == "en-x-simple" }.url
        val screen = launch(TranslationViewActivity::class.java,
            Intent(app, TranslationViewActivity::class.java).putExtra("link", link))
        val body = screen.findViewById<View>(android.R.id.content)
        waitUntil { body.findViewById<View>(R.id.scroller).visibility == View.VISIBLE }

        assertTrue(body.text(R.id.body).startsWith("This is a museum. It shows how things are made."))
        assertEquals(View.GONE, body.findViewById<View>(R.id.progress_bar).visibility)

        // a translation the server doesn't have: the text stays hidden
        val missing = launch(TranslationViewActivity::class.java,
            Intent(app, TranslationViewActivity::class.java).putExtra("link", "whatson/translation?uuid=a2&lang=en-x-simple"))
        val decor = missing.window.decorView as ViewGroup
        // The snackbar is looked for in the whole window's view tree, starting from the decor
        // view.
        waitUntil { decor.findChildrenByClass(SnackbarContentLayout::class.java).isNotEmpty() }
        // the server's message, with a retry
        assertEquals("No translation", decor.findChildrenByClass(SnackbarContentLayout::class.java).single().messageView.text.toString())
        val view = missing.findViewById<View>(android.R.id.content)
        assertEquals(View.GONE, view.findViewById<View>(R.id.scroller).visibility)
        // After the error the progress bar is still visible and the scroller is still hidden.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.progress_bar).visibility)
    }
}
