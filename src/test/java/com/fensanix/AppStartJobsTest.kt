/*
 * Robolectric tests that start the app against a StubServer and drive its screens through intents.
 * startServer and stopServer set and clear the fensanix.apiUrl and fensanix.configUrl system
 * properties once per test class. Screens resolves each intent through the package manager as a
 * device would and opens the matching activity. It records every ActivityController so end() can
 * tear them down, and reads the intents the app started to pick the next screen. Most tests begin
 * with pastTheTerms: the launcher start, the terms screen accepted, then the entry screen.
 */
package com.fensanix

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity
import com.fensanix.features.deeplink.ui.activity.DeepLinkRouterActivity
import com.fensanix.features.explore.ui.activity.ExploreActivity
import com.fensanix.features.favourites.ui.activity.FavouritesActivity
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity
import com.fensanix.features.lines.ui.activity.LinesListActivity
import com.fensanix.features.offboarding.ui.activity.DecommissionedActivity
import com.fensanix.api.Stop
import com.fensanix.features.search.api.SearchResult
import com.fensanix.features.terms.ui.activity.TermsActivity
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.activity.TopupDetailsActivity
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.features.vouchers.ui.fragment.VoucherRedeemFragment
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.zoomTo
import com.fensanix.locales.str
import com.fensanix.stubserver.StubServer
import com.google.android.gms.maps.model.markersOnMap
import com.google.android.gms.maps.model.tap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the server stand-in and points the app's URLs at it (config from configPath) before the app is created. */
internal fun startServer(configPath: String = ""): StubServer = StubServer.start(0).also {
    // The base URL exists only once the server is running, so both properties are set inside also,
    // after start returns.
    forgetApplication()
    System.setProperty("fensanix.apiUrl", it.baseUrl())
    // configPath is appended to the base URL as given; DecommissionedStartTest passes a subpath so
    // the app reads that config instead.
    System.setProperty("fensanix.configUrl", it.baseUrl() + configPath)
}

internal fun stopServer(server: StubServer) {
    // The server is stopped before the properties are cleared, leaving the next test class to set
    // its own through startServer.
    server.stop()
    System.clearProperty("fensanix.apiUrl")
    System.clearProperty("fensanix.configUrl")
}

/** Opens the screens of the app started from its manifest, as the system would, and ends them after the test. */
internal class Screens {
    /**
     * A getter, not a stored value, so each read returns the application Robolectric holds at that
     * moment. It throws ClassCastException if that application is not a BaseOperatorApplication.
     */
    val app get() = RuntimeEnvironment.getApplication() as BaseOperatorApplication
    /**
     * Kept in the order the screens were opened, so end() can tear them down newest first.
     */
    val controllers = arrayListOf<ActivityController<*>>()

    /**
     * Resolution uses packageManager.resolveActivity with flags 0, so an implicit intent, such as
     * a link or one read with next(), opens whichever activity the manifest maps it to.
     */
    fun open(intent: Intent): Activity {
        startsScreensAsADevice(app)
        // With no matching activity, this throws ActivityNotFoundException carrying the intent's
        // text.
        val name = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: throw ActivityNotFoundException("$intent")
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
        controllers += controller
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // in the foreground.
        controller.setup()
        settle()
        return controller.get()
    }

    /** The last screen started since the previous call. */
    fun next(): Intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().last()

    fun launcher(): Activity {
        // ACTION_MAIN with CATEGORY_LAUNCHER, but setClass names LaunchActivity directly, so
        // resolution cannot land elsewhere.
        return open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity::class.java))
    }

    /**
     * setPackage limits resolution to this app's own activities.
     */
    fun link(url: String): Activity = open(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName))

    /** Ticks the box on the terms screen and continues; the screen the terms hand over to. */
    fun accept(terms: Activity): Intent {
        // Fails the test early if the given screen is not the terms screen.
        assertTrue(terms is TermsActivity)
        // The checkbox is ticked before continue is pressed.
        terms.findViewById<View>(R.id.terms_checkbox).performClick()
        terms.findViewById<View>(R.id.terms_continue).performClick()
        // next() is read only after the terms screen is finishing, so the intent it returns is the
        // one it started when continuing.
        waitUntil { terms.isFinishing }
        return next()
    }

    /** The launcher start through the terms gate to the entry screen. */
    fun pastTheTerms(): ExploreActivity {
        // The launcher's intent is read by next() on the next line, which opens the terms screen.
        launcher()
        // The screen the terms hand over to is opened in turn; the intent it starts leads to the
        // entry screen.
        open(accept(open(next())))
        // The cast throws ClassCastException if the final screen is not ExploreActivity.
        return open(next()) as ExploreActivity
    }

    /**
     * Only dynamic shortcuts are read; a shortcut without an intent throws at the !! call.
     */
    fun shortcuts(): Map<String, Intent> =
        app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.associate { it.id to it.intent!! }

    /** The drawer's rows as the screen shows them: each title and its view. */
    fun drawer(activity: Activity): List<Pair<String, View>> {
        // Rows are created and bound directly through the adapter rather than read from the
        // laid-out list, so rows outside the visible area count too.
        val list = activity.findViewById<RecyclerView>(R.id.drawer_list)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).mapNotNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            // A row without an R.id.name text view gives null and is dropped by mapNotNull, so
            // only titled rows are returned.
            holder.itemView.findViewById<TextView?>(R.id.name)?.let { it.text.toString() to holder.itemView }
        }
    }

    /**
     * Walks the tree depth first in child order, skipping any view not shown along with its whole
     * subtree, and collects each non-blank TextView text.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun end() {
        // Newest screen first. runCatching keeps one failing teardown from stopping the rest.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Clearing lets a later end() skip the activities already torn down.
        controllers.clear()
        SnackbarUtils.clearQueue()
        forgetApplication()
    }
}

/**
 * The app from its start with the shipped config: the terms gate, the entry screen and its drawer,
 * the app shortcuts, deep links and the About list signed out and in.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartJobsTest {

    companion object {
        private lateinit var server: StubServer
        /**
         * One server per test class, started before the first test and stopped after the last.
         */
        @BeforeClass @JvmStatic fun start() { server = startServer() }
        @AfterClass @JvmStatic fun stop() = stopServer(server)
    }

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Screens and
     * controller list.
     */
    private val screens = Screens()

    @After
    fun end() = screens.end()

    @Test
    fun aColdStartShowsTheTermsThenTheEntryScreenWhoseDrawerListsEveryModulesItem() = with(screens) {
        val rows = drawer(pastTheTerms())
        val titles = listOf(R.string.explore_title, R.string.topup_title, R.string.contactless_title, R.string.fav_stops_title,
            R.string.journey_planner_title, R.string.timetables_title, R.string.coverage_list_title,
            R.string.events_and_attractions_title, R.string.rewards_title, R.string.give_feedback_title, R.string.settings_title).map { str(it) }
        // Compared in order, so a reordered drawer fails even with the same titles.
        assertEquals(titles, rows.map { it.first })
        // Each item opens its screen (the feedback link in the browser); Explore is the screen shown.
        val opened = rows.map { (_, row) ->
            row.findViewById<View>(R.id.bg).performClick()
            // Each click's started intent is reduced to its simple class name, for example
            // TicketingActivity from its full name. The action is used when the intent has no
            // component, and null when nothing was started.
            shadowOf(app).nextStartedActivity?.let { it.component?.className?.substringAfterLast('.') ?: it.action }
        }
        // Eleven entries, one per title above; the null is the Explore row, and ACTION_VIEW is the
        // feedback row.
        assertEquals(listOf(null, "TicketingActivity", "ContactlessActivity", "FavouritesActivity", "JourneyPlannerActivity",
            "LinesListActivity", "CoverageListActivity", "WhatsOnActivity", "RewardsActivity", Intent.ACTION_VIEW, "AboutActivity"), opened)
    }

    @Test
    fun theFeedbackItemOpensTheBrowserWhileACategoryLinkOpensTheRouter() = with(screens) {
        // single throws unless exactly one row has the feedback title.
        drawer(pastTheTerms()).single { it.first == str(R.string.give_feedback_title) }.second.findViewById<View>(R.id.bg).performClick()
        val feedback = next()
        assertEquals("/feedback", feedback.data!!.path)
        // Resolving without opening checks which activity the manifest maps the feedback intent
        // to.
        assertEquals("device.apps.Browser", app.packageManager.resolveActivity(feedback, 0)!!.activityInfo.name)
        val category = Intent(Intent.ACTION_VIEW, Uri.parse("https://sampleoperator.example/app/view-product-category/PUP-2"))
        // This category link is only resolved, not opened, so the test checks the manifest mapping
        // alone.
        assertEquals(DeepLinkRouterActivity::class.java.name, app.packageManager.resolveActivity(category, 0)!!.activityInfo.name)
    }

    @Test
    fun aLongPressOnTheEntryScreensMapDropsASearchPinThere() = with(screens) {
        val explore = pastTheTerms()
        // The map is read only once the search frame is enabled.
        waitUntil { explore.findViewById<View>(R.id.search_frame).isEnabled }
        val map = explore.mapHelper.map()!!
        // The long press goes to the map fragment's root view.
        explore.supportFragmentManager.findFragmentById(R.id.map)!!.requireView().performLongClick()
        waitUntil { map.markersOnMap.any { it.tag is SearchResult } }
        // The pin must sit at the camera's target; single fails if more than one search pin was
        // dropped.
        assertEquals(map.cameraPosition.target, map.markersOnMap.single { it.tag is SearchResult }.position)
    }

    @Test
    fun theEntryScreensLocationButtonAsksForThePermissionOnTheSystemsScreen() = with(screens) {
        val explore = pastTheTerms()
        explore.findViewById<View>(R.id.current_location).performClick()
        settle()
        val request = next()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        assertEquals("device.apps.Permissions", app.packageManager.resolveActivity(request, 0)!!.activityInfo.name)
    }

    @Test
    fun withAStopsSheetOpenTheScreenComesToRestAndTheLocationButtonSitsAboveTheSheet() = with(screens) {
        val explore = pastTheTerms()
        val map = explore.mapHelper.map()!!
        val sheet = explore.findViewById<View>(R.id.bottom_sheet)
        var layouts = 0 // a sheet that lays itself out again on every frame fails here
        // ++layouts runs before the comparison, so 499 layouts pass and the 500th throws
        // IllegalStateException.
        sheet.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> check(++layouts < 500) { "the sheet is laid out without end" } }
        // At least two stop markers are needed so the sheet is opened for one stop and then for
        // another.
        waitUntil { map.markersOnMap.count { it.tag is Stop } >= 2 }
        map.markersOnMap.filter { it.tag is Stop }.take(2).forEach { stop ->
            map.tap(stop)
            // The sheet counts as open only when expanded and laid out with a non-zero height.
            waitUntil { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_EXPANDED && sheet.height > 0 }
            // Advances the main looper one second after each tap so pending layout work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // zoomed out with the sheet open
        map.zoomTo(map.cameraPosition.target, 13f, animate = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val button = explore.findViewById<View>(R.id.current_location)
        // Example: a sheet 400 px tall with 12.dip(explore) giving 24 expects a bottom margin of
        // 424.
        assertEquals(sheet.height + 12.dip(explore), (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }

    @Test
    fun theShortcutsRegisteredAtTheStartOpenTheirScreens() = with(screens) {
        pastTheTerms()
        // Each shortcut's intent is opened, and its id is kept with the class of the screen it
        // opened.
        val opened = shortcuts().mapValues { (_, intent) -> open(intent).javaClass }
        // The four shortcuts registered after the terms, with the ticket list in first place.
        assertEquals(mapOf("ticket-list" to TicketingActivity::class.java, "favourites" to FavouritesActivity::class.java,
            "journey-planner" to JourneyPlannerActivity::class.java, "timetables" to LinesListActivity::class.java), opened)
    }

    @Test
    fun aLinkBeforeTheTermsAreAcceptedOpensTheTermsThenItsScreenAndLaterLinksGoStraight() = with(screens) {
        // The link comes before any terms acceptance; next() yields the terms screen in its place.
        link("https://sampleoperator.example/app/view-product-category/PUP-1")
        val terms = open(next())
        val again = accept(terms)
        // After acceptance, the start returns to the router with the link rather than to the entry
        // screen.
        assertEquals(DeepLinkRouterActivity::class.java.name, again.component!!.className)
        open(again)
        // The router starts the category screen, opened from its intent.
        val category = open(next())
        assertTrue(category is TopupsListActivity)
        // The title comes from the server's data, so it is waited for rather than read at once.
        waitUntil { category.title == "Single journeys" }

        // With the terms already accepted, this link's intent goes to the product screen with no
        // terms step between.
        link("https://sampleoperator.example/app/view-product/P-DAY-ADULT")
        val product = open(next())
        assertTrue(product is TopupDetailsActivity)
        // texts reads only shown views, so the product name must be visible.
        waitUntil { "Adult day ticket" in texts(product.window.decorView) }
    }

    @Test
    fun aVoucherLinkRedeemsItsCodeAndTheTicketBecomesTheTicketShortcut() = with(screens) {
        pastTheTerms()
        // Signed in before the link is opened.
        app.userComponent.signIn()
        link("https://sampleoperator.example/app/redeem-voucher/RIDE-SNGL-6789")
        val redeem = open(next()) as VoucherRedeemActivity
        val form = (redeem.supportFragmentManager.findFragmentById(R.id.fragment_holder) as VoucherRedeemFragment).binding
        // The code from the link's path is already in the form before anything is typed.
        assertEquals("RIDE-SNGL-6789", form.codeInput.text.toString())
        form.redeemButton.performClick()
        // The wait ends on either a started screen or a snackbar. An error snackbar thus shows in
        // the next assertion's message instead of surfacing as a timeout.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null || redeem.snackbarTexts().isNotEmpty() }
        assertEquals(emptyList<String>(), redeem.snackbarTexts())
        assertTrue(open(next()) is PaymentSuccessActivity)

        // The next start registers the ticket in place of the ticket list.
        launcher()
        // Read after the new launcher start, since the shortcuts are registered at each start.
        val shortcuts = shortcuts()
        // single-ticket takes ticket-list's place; the other three are unchanged.
        assertEquals(setOf("single-ticket", "favourites", "journey-planner", "timetables"), shortcuts.keys)
        assertTrue(open(shortcuts.getValue("single-ticket")) is ViewSingleTicketActivity)
    }

    @Test
    fun theAboutListHoldsTheAccountBoundItemsOnlyWhenSignedIn() = with(screens) {
        val explore = pastTheTerms()
        // The settings row leads to the About screen, opened on the next line.
        drawer(explore).single { it.first == str(R.string.settings_title) }.second.findViewById<View>(R.id.bg).performClick()
        open(next())
        val bound = listOf(R.string.vouchers_title, R.string.subscriptions_title, R.string.payment_method_settings_title,
            R.string.permit_settings_title, R.string.verification_title, R.string.contactless_cards_settings_title,
            R.string.account_details_title).map { str(it) }
        // A lambda, so each call reads the list again, once signed out and once signed in.
        val titles = { app.appComponent.aboutItems().map { it.title } }
        assertEquals(emptyList<String>(), titles().filter { it in bound })
        // Signed out, redeeming a voucher is still listed though the vouchers list is not.
        assertTrue(str(R.string.vouchers_redeem) in titles())

        app.userComponent.signIn()
        // The About screen, the last opened, is paused and resumed so it is shown again after
        // sign-in.
        controllers.last().pause().resume()
        settle()
        // The bound items must appear in exactly this order once signed in.
        assertEquals(bound, titles().filter { it in bound })
    }

    /** Signed in, every item of the About list opens its screen (or its dialog, or the device's app). */
    @Test
    fun everyAboutItemOpensItsScreen() = with(screens) {
        val explore = pastTheTerms()
        app.userComponent.signIn()
        // The last drawer row, settings by the first test's order, opens the About list.
        drawer(explore).last().second.findViewById<View>(R.id.bg).performClick()
        val about = open(next())
        val list = about.findViewById<RecyclerView>(R.id.about_list)
        val adapter = list.adapter!!
        val opened = (0 until adapter.itemCount).mapNotNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            // Rows that are not clickable give null and are dropped, as are rows whose click
            // starts nothing, such as one that opens a dialog.
            holder.itemView.takeIf { it.isClickable }?.let { row ->
                row.performClick()
                settle()
                // Each click's started intent is reduced to its simple class name, or its action
                // when it has no component.
                shadowOf(app).nextStartedActivity?.let { it.component?.className?.substringAfterLast('.') ?: it.action }
            }
        }
        // Twelve entries, one per clickable row that started a screen, in list order.
        assertEquals(listOf("VoucherListActivity", "SubscriptionsActivity", "CardActivity", "PermitsActivity",
            "VoucherRedeemActivity", "VerificationActivity", "ContactlessActivity", "PreferencesActivity", "AccountActivity",
            "ReleasesActivity", "ViewTermsActivity", "LicencesActivity"), opened)
    }
}

/** A start after the operator's server has decommissioned the app (its config at <base>/decommissioned/). */
@RunWith(RobolectricTestRunner::class)
class DecommissionedStartTest {

    companion object {
        private lateinit var server: StubServer
        /**
         * The config path points this class's start at the decommissioned config.
         */
        @BeforeClass @JvmStatic fun start() { server = startServer("decommissioned/") }
        @AfterClass @JvmStatic fun stop() = stopServer(server)
    }

    private val screens = Screens()

    @After
    fun end() = screens.end()

    @Test
    fun theNextStartOpensOnlyTheDecommissionedScreenWhoseButtonOpensTheWebsite() = with(screens) {
        // The first start stores the server's config; the next start reads it.
        waitUntil { app.frameworkComponent().configRepository().refresh!!.isCompleted }
        // onCreate runs again on the same application object, so the launcher below starts from
        // what the first run left.
        app.onCreate()

        launcher()
        val decommissioned = open(next())
        assertTrue(decommissioned is DecommissionedActivity)
        // No shortcuts are registered in this state.
        assertEquals(emptyMap<String, Intent>(), shortcuts())
        decommissioned.findViewById<View>(R.id.action).performClick()
        val website = next()
        assertEquals(Intent.ACTION_VIEW, website.action)
        // The website intent must carry this exact data string.
        assertEquals("https://sampleoperator.example", website.dataString)
    }
}
