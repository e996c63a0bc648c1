/*
 * Drives the home screen widgets in Robolectric. Each test seeds a favourite through the
 * preferences file the app uses, keeps only the wanted provider registered, and creates a widget
 * with ShadowAppWidgetManager. It then launches the widget's configure activity with the widget id
 * extra and works its controls and save button. Finally it checks the stored widget preferences,
 * the views drawn for the widget and the activity a tap on it starts. After every click the main
 * looper is idled, so posted work such as the widget update has run before anything is read.
 */
package com.fensanix.moose.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.fensanix.BaseOperatorApplication
import com.fensanix.api.Stop
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.moose.R
import com.fensanix.moose.favouritesPreference
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetConfigureActivity
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetPreferences
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetProvider
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetConfigureActivity
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetPreferences
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetProvider
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetConfigureActivity
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetPreferences
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetProvider
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager

@RunWith(RobolectricTestRunner::class)
class MooseWidgetsTest {
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication
    /**
     * Robolectric's shadow of the app's widget manager creates widget ids and returns the view
     * drawn for each id.
     */
    private lateinit var widgets: ShadowAppWidgetManager

    @Before
    fun start() {
        app = startMoose(server)
        widgets = shadowOf(AppWidgetManager.getInstance(app))
    }

    @After
    fun stop() = stopMoose(server)

    /**
     * The configure screens are told which widget to set up through EXTRA_APPWIDGET_ID, as the
     * launcher passes it.
     */
    private fun configure(type: Class<out Activity>, widgetId: Int): Intent =
        Intent(app, type).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Robolectric hands an explicit broadcast to every receiver whose filter matches it; on a device
     * only the provider named gets its widgets' updates.
     */
    private fun onlyProvider(type: Class<out AppWidgetProvider>) = shadowOf(app).registeredReceivers
        .map { it.broadcastReceiver }.filter { it is AppWidgetProvider && it.javaClass != type }
        .forEach { app.unregisterReceiver(it) }

    /** The widget as the home screen shows it, tapped; the screen that opens. */
    private fun tap(widgetId: Int): Intent? {
        // Clicking the background view fires the pending intent set on it. Idling the main looper
        // lets the start go through before nextStartedActivity is read, which is null when the tap
        // opened nothing.
        widgets.getViewFor(widgetId).findViewById<View>(R.id.widget_background).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theStopWidgetIsConfiguredDrawnAndOpensTheBoard() {
        // The favourite is stored before the configure screen is launched, so its load finds it;
        // the preview then shows the stop as High Street.
        favouritesPreference(app).favourite(Stop(_href = "network/stops/6400SP0002"))
        // This must run before createWidget, so the update broadcasts from saving reach only this
        // provider.
        onlyProvider(FavouriteStopWidgetProvider::class.java)
        val id = widgets.createWidget(FavouriteStopWidgetProvider::class.java, R.layout.widget_favorite_stop_normal)
        val screen = launch(FavouriteStopWidgetConfigureActivity::class.java, configure(FavouriteStopWidgetConfigureActivity::class.java, id))
        // The screen loads asynchronously; waitUntil polls until its loaded view shows.
        waitUntil { screen.binding.loaded.visibility == View.VISIBLE }
        assertEquals("High Street", screen.binding.previewContainer.getChildAt(0).text(R.id.stop_name))

        screen.binding.styleSpinner.setSelection(1)
        // Opacity is stored 20 above this progress: 40 here gives the 60 checked below, and 0 in
        // the journey test gives 20.
        screen.binding.opacitySeek.progress = 40
        screen.binding.saveWidget.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Saving returns RESULT_OK and finishes, as a widget configure screen must for the
        // launcher to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        val stored = FavouriteStopWidgetPreferences(app)
        // Spinner position 1 is stored as theme 1, and the stored title matches the stop name
        // shown in the preview.
        assertEquals(listOf(1, 60, "High Street"), listOf(stored.getTheme(id), stored.getOpacity(id), stored.getStopTitle(id)))
        assertEquals("High Street", widgets.getViewFor(id).text(R.id.stop_name))

        val opened = tap(id)!!
        // The tap opens the departure board for the favourited stop's href, the same string seeded
        // at the start.
        assertEquals(StopDepartureBoardActivity::class.java.name, opened.component!!.className)
        assertEquals("network/stops/6400SP0002", opened.getStringExtra(StopDepartureBoardActivity.EXTRA_HREF))
    }

    @Test
    fun withNoFavouriteStopTheStopWidgetScreenShowsItsEmptyView() {
        // No favourite is stored, so the screen should settle on its empty view rather than its
        // error state.
        val id = widgets.createWidget(FavouriteStopWidgetProvider::class.java, R.layout.widget_favorite_stop_normal)
        val screen = launch(FavouriteStopWidgetConfigureActivity::class.java, configure(FavouriteStopWidgetConfigureActivity::class.java, id))
        waitUntil { screen.binding.emptyView.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.binding.errorState.root.visibility)
    }

    @Test
    fun theStopWidgetScreenKeepsItsWidgetWhenRecreated() {
        favouritesPreference(app).favourite(Stop(_href = "network/stops/6400SP0001"))
        val id = widgets.createWidget(FavouriteStopWidgetProvider::class.java, R.layout.widget_favorite_stop_normal)
        // Built with an ActivityController rather than launch, so the same screen can be recreated
        // as on a rotation.
        val controller = Robolectric.buildActivity(FavouriteStopWidgetConfigureActivity::class.java,
            configure(FavouriteStopWidgetConfigureActivity::class.java, id)).setup()
        val recreated = controller.recreate().get()
        // A recreated screen must not finish itself; it stays open to configure the same widget
        // id.
        assertFalse(recreated.isFinishing)
        // Ends the lifecycle the controller began.
        controller.pause().stop().destroy()
    }

    @Test
    fun theJourneyWidgetListsTheSavedJourneysAndPlansTheChosenOne() {
        // The saved journey's href carries the labels Home and Work that the widget is checked to
        // draw.
        favouritesPreference(app).favourite(SavedJourney("/plan?origin_label=Home&destination_label=Work&origin=56.46,-2.97&destination=56.47,-2.98"))
        onlyProvider(SavedJourneyWidgetProvider::class.java)
        val id = widgets.createWidget(SavedJourneyWidgetProvider::class.java, R.layout.widget_saved_journey)
        val screen = launch(SavedJourneyWidgetConfigureActivity::class.java, configure(SavedJourneyWidgetConfigureActivity::class.java, id))
        // There is no wait here, because this screen has its loaded view shown as soon as launch
        // returns.
        assertEquals(View.VISIBLE, screen.binding.loaded.visibility)
        screen.binding.opacitySeek.progress = 0
        screen.binding.saveWidget.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(20, SavedJourneyWidgetPreferences(app).getOpacity(id))
        val widget = widgets.getViewFor(id)
        assertEquals(listOf("Home", "Work"), listOf(widget.text(R.id.from_name), widget.text(R.id.to_name)))
        // Only the package part of the opened class name is checked.
        assertTrue(tap(id)!!.component!!.className.contains("journeyplanner"))
    }

    @Test
    fun theTimetableWidgetOffersTheFavouriteLinesAndOpensTheLine() {
        favouritesPreference(app).favourite(Line(_href = "network/lines/22"))
        onlyProvider(FavouriteTimetableWidgetProvider::class.java)
        val id = widgets.createWidget(FavouriteTimetableWidgetProvider::class.java, R.layout.widget_favorite_timetable_normal)
        val screen = launch(FavouriteTimetableWidgetConfigureActivity::class.java, configure(FavouriteTimetableWidgetConfigureActivity::class.java, id))
        waitUntil { screen.binding.loaded.visibility == View.VISIBLE }
        // One favourite line gives the spinner one entry, which saving then stores as the widget's
        // line link.
        assertEquals(1, screen.binding.linesSpinner.adapter.count)
        screen.binding.saveWidget.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("network/lines/22", FavouriteTimetableWidgetPreferences(app).getLineLink(id))
        assertEquals(LineActivity::class.java.name, tap(id)!!.component!!.className)
    }

    @Test
    fun aStopWidgetPinnedFromTheAppShowsTheStop() {
        onlyProvider(FavouriteStopWidgetProvider::class.java)
        // Pinning is off by default in the shadow; with it on, the prompt's pin request places a
        // widget for FavouriteStopWidgetProvider.
        widgets.setRequestPinAppWidgetSupported(true)
        MooseWidgetUtils.showFavouriteStopWidgetPrompt(app, "ExploreActivity", "network/stops/6400SP0001", "High Street", "bus")
        shadowOf(Looper.getMainLooper()).idle()

        // single() checks that the prompt produced exactly one widget of this provider.
        val id = AppWidgetManager.getInstance(app).getAppWidgetIds(
            android.content.ComponentName(app, FavouriteStopWidgetProvider::class.java)).single()
        assertEquals("network/stops/6400SP0001", FavouriteStopWidgetPreferences(app).getStopLink(id))
        // A pinned widget gets the stop link passed to the prompt and the dark theme, with no
        // configure screen run.
        assertEquals(FavouriteStopWidgetPreferences.THEME_DARK, FavouriteStopWidgetPreferences(app).getTheme(id))
    }

    @Test
    fun decommissionedTheConfigureScreensCloseAndWidgetsOpenNothing() {
        // Set on the live config before any widget or screen exists, so both see the app as
        // decommissioned.
        app.frameworkComponent().config().features.decommissioned = true
        val id = widgets.createWidget(FavouriteStopWidgetProvider::class.java, R.layout.widget_favorite_stop_normal)
        val screen = launch(FavouriteStopWidgetConfigureActivity::class.java, configure(FavouriteStopWidgetConfigureActivity::class.java, id))
        // The configure screen finishes at once, and tap returns null because the drawn widget
        // starts no activity.
        assertTrue(screen.isFinishing)
        assertEquals(null, tap(id))
    }
}
