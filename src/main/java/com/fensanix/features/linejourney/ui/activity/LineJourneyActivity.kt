/*
 * Shows one journey of a transit line and lets the user set an arrival alert on one of its stops.
 * The journey link, starting stop, title and optional line come in through the intent built by
 * getIntent; a journey with no link closes the screen at once. Each resume fetches the journey and
 * the starting stop until each has succeeded. Each fetch rebuilds a PinnedLineJourney and
 * announces it on FlowBus for other listeners. Alert choices come back as
 * NotificationSelectedEvents and are saved through PinnedLineJourneyHelper. That step then
 * broadcasts a RefreshEvent.
 */
package com.fensanix.features.linejourney.ui.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.Stop
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.linejourney.api.Journey
import com.fensanix.features.linejourney.api.JourneyRetrievedEvent
import com.fensanix.features.linejourney.api.NotificationSelectedEvent
import com.fensanix.features.linejourney.api.PinnedLineJourney
import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.fensanix.features.linejourney.api.RefreshEvent
import com.fensanix.features.linejourney.api.StopRetrievedEvent
import com.fensanix.features.linejourney.api.helper.JourneyHelper
import com.fensanix.features.linejourney.ui.fragment.LineJourneyMapFragment
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.GpsUtils
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.asLatLng
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setActionStatusColor
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityJourneyBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.helper.PinnedLineJourneyHelper
import org.joda.time.DateTime
import javax.inject.Inject

class LineJourneyActivity : BaseActivity() {

    override val binding: ActivityJourneyBinding by ViewBindingPropertyDelegate(this, ActivityJourneyBinding::inflate)

    @Inject
    lateinit var journeyHelper: JourneyHelper

    @Inject
    lateinit var promptsPreferences: PromptPreferences

    @Inject
    lateinit var stopHelper: StopsHelper

    /**
     * Null until a pinned copy is loaded in onCreate or the network fetch succeeds; alert events
     * are ignored while it is null.
     */
    private var journey: PinnedLineJourney? = null
    private var selectedLine: Line? = null
    private var selectedJourney: Journey? = null
    private lateinit var journeyToolbar: View
    /**
     * Assigned in onCreate before any other method reads it; when the intent has no usable link
     * the activity finishes instead.
     */
    private lateinit var selectedJourneyLink: String
    lateinit var pinnedLineJourneyHelper: PinnedLineJourneyHelper
    private lateinit var startingStopHref: String
    /**
     * Each fetch sets its flag only on success, so a failed request is tried again on the next
     * onResume.
     */
    private var journeyRetrieved: Boolean = false
    private var stopRetrieved: Boolean = false
    private var stop: Stop? = null

    /**
     * Gates the coloured slice image in applyColoursToToolbarAndTabs.
     */
    var timetableJourneyToolbarSliceEnabled = MooseConstants.timetableJourneyToolbarSliceEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any of the @Inject helpers are touched below.
        mooseComponent().lineJourneyComponent().inject(this)
        pinnedLineJourneyHelper = PinnedLineJourneyHelper(this)
        // Subscribed once, for as long as the screen lives.
        FlowBus.subscribe<NotificationSelectedEvent>(lifecycleScope) { notificationSelected(it) }

        // Retrieve the journey link passed in the intent; without one there is nothing to show
        intent.getStringExtra(EXTRA_JOURNEY_LINK)?.takeIf { it.isNotEmpty() }?.let {
            selectedJourneyLink = it
        } ?: run {
            finish()
            return
        }

        startingStopHref = intent.getStringExtra(EXTRA_STARTING_STOP) ?: ""
        selectedLine = intent.getParcelableExtra(EXTRA_LINE)

        // The standard toolbar is hidden and the journey toolbar is added at index 0, so it is the
        // first child of the app bar.
        getToolbar()?.visibility = View.GONE
        journeyToolbar = appbarLayout.inflate(R.layout.include_journey_toolbar)
        journeyToolbar.findViewById<View>(R.id.journey_toolbar_back).setOnClickListener { finish() }
        appbarLayout.addView(journeyToolbar, 0)

        // A pinned copy is restored so its alert flags are known before the fetch; refreshData
        // copies them onto the fresh visits.
        if (pinnedLineJourneyHelper.isSaved(selectedJourneyLink)) {
            journey = pinnedLineJourneyHelper.getJourney(selectedJourneyLink)
        }

        val lineTitle = intent.getStringExtra(EXTRA_LINE_TITLE)
        journeyToolbar.findViewById<TextView>(R.id.journey_line_title).text = lineTitle
        // Runs only here, so journey colours can only apply when the journey was restored from the
        // pinned copy above.
        applyColoursToToolbarAndTabs()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
        Tracker.currentPage(this)
    }

    /**
     * The explanation dialog is marked as shown before it appears, so it is offered once; choosing
     * Cancel leaves every alert unchanged.
     */
    fun notificationSelected(event: NotificationSelectedEvent) {
        if (journey == null || event.isDeleteNotification) {
            return
        }
        if (promptsPreferences.wasDestinationAlertInfoDisplayed) {
            setUpNotification(event)
        } else {
            promptsPreferences.setDisplayedDestinationAlertInfo()
            AlertDialog.Builder(this)
                .setTitle(R.string.notifications_setup_title)
                .setMessage(R.string.notifications_setup_message)
                .setPositiveButton(R.string.notifications_setup_button) { _, _ -> setUpNotification(event) }
                .setNegativeButton(R.string.generic_cancel, null)
                .show()
        }
    }

    /**
     * For an add, notifications, location permission and GPS are checked in that order. The first
     * failure shows a dialog and returns before any alert flag changes. The permission answer
     * arrives in onRequestPermissionsResult.
     */
    private fun setUpNotification(event: NotificationSelectedEvent) {
        if (event.isAddNotification) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_notification_alert_blocked)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                return
            }

            if (!GpsUtils.hasLocationPermission(this)) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_notification_alert_permission)
                    .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            REQUEST_CODE_LOCATION
                        )
                    }
                    .show()
                return
            }

            if (!GpsUtils.isGpsTurnedOn(this)) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_notification_alert_gps_off)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                return
            }
        }

        // The selected visit takes the event's add flag and every other visit is cleared, so at
        // most one stop keeps an alert. The match is by identity, so event.visit must be an
        // instance from journey.stopVisits. Example: A has an alert and B is added; A becomes
        // false, B true, and hasOldAlert is A.
        var hasOldAlert: PinnedLineStopVisit? = null
        journey?.stopVisits?.forEach {
            if (it === event.visit) {
                it.hasAlert = event.isAddNotification
            } else {
                if (it.hasAlert) {
                    hasOldAlert = it
                }
                it.hasAlert = false
            }
        }
        // The saved copy is always dropped, and it is re-added only for an add. A removal
        // therefore leaves the journey unpinned.
        pinnedLineJourneyHelper.removeJourney(selectedJourneyLink)

        // If an existing notification got removed, publish its removal to listeners
        hasOldAlert?.let {
            // Announces the alert that was cleared from another stop, so listeners can drop it.
            FlowBus.publish(NotificationSelectedEvent(journey, it, false, true))
        }

        if (event.isAddNotification && !event.isDeleteNotification) {
            pinnedLineJourneyHelper.addJourney(journey)
            // Show confirmation for adding a notification.
            SnackbarUtils.queueSnackbar(snackbar, str(R.string.alert_set), SnackbarUtils.Style.Success)
        }

        // Sent after every change, including a plain removal.
        FlowBus.publish(RefreshEvent())
    }

    /**
     * The journey and stop fetches are independent, and each is skipped once its flag is set.
     */
    private fun refreshData() {
        if (!journeyRetrieved) {
            journeyHelper.getJourney(selectedJourneyLink, lifecycleScope, { response ->
                journeyRetrieved = true
                val stopVisits = arrayListOf<PinnedLineStopVisit>()
                // Departure time is preferred over arrival time. Visits missing a time, a stop or
                // a location are dropped. An alert carries over when the old journey had an alert
                // on a visit with the same stop href. Example: old visit at stop S with an alert
                // leads to the new visit at S having hasAlert true.
                response.visits.forEach { visit ->
                    val time = visit.aimedDepartureTime ?: visit.aimedArrivalTime
                    val stop = visit.stop
                    val location = stop?.location
                    if (time != null && stop != null && location != null) {
                        val hasAlert = journey?.stopVisits?.any { it.stopHref == stop.href && it.hasAlert } ?: false
                        stopVisits.add(PinnedLineStopVisit(
                            stop.commonName,
                            stop.href,
                            stop.stopType,
                            location.coordinates.asLatLng(),
                            DateTime(time),
                            hasAlert
                        ))
                    }
                }
                // The end time is the last visit's aimed arrival. If that is null, Joda's
                // DateTime(null) gives the current time.
                journey = PinnedLineJourney(
                    selectedJourneyLink,
                    response.shapeLink?.href,
                    response.line?.vehiclesLink,
                    response.line?.title ?: "",
                    DateTime(response.visits.lastOrNull()?.aimedArrivalTime),
                    stopVisits,
                    startingStopHref,
                    colours = response.line?.colors
                )
                selectedJourney = response
                // The non-null assertion holds because journey was assigned just above.
                FlowBus.publish(JourneyRetrievedEvent(journey!!, response))
                // The recursive call skips the journey, now flagged, and re-runs only the stop
                // check.
                refreshData()
            }, { errorMessage, status ->
                SnackbarUtils.queueSnackbar(snackbar, errorMessage ?: str(R.string.Error_Generic_Server_Error), SnackbarUtils.Style.Error)
            }, {
                // Neither error path sets journeyRetrieved, so the next resume requests the
                // journey again.
                SnackbarUtils.queueSnackbar(snackbar, str(R.string.generic_network_error), SnackbarUtils.Style.Error)
            })
        }
        if (!stopRetrieved) {
            // Only a success callback is passed, so a failed stop lookup just leaves stopRetrieved
            // false for the next resume.
            stopHelper.getStop(startingStopHref, lifecycleScope, { stop ->
                this.stop = stop
                stopRetrieved = true
                FlowBus.publish(StopRetrievedEvent(stop))
            })
        }
    }

    /**
     * Colours come first from the intent's line, otherwise from the pinned journey, otherwise from
     * theme attributes. From the journey, background and foreground each fall back to the theme on
     * their own.
     */
    private fun applyColoursToToolbarAndTabs() {
        var backgroundColor = resolveColor(R.attr.primary_primary, this)
        var foregroundColor = resolveColor(R.attr.text_primary_primary, this)

        if (selectedLine != null) {
            backgroundColor = selectedLine!!.getLineBackgroundColour(this)
            foregroundColor = selectedLine!!.getLineForegroundColour(this)
        } else if (journey != null) {
            journey?.colours?.background?.asColourInt()?.let { backgroundColor = it }
            journey?.colours?.foreground?.asColourInt()?.let { foregroundColor = it }
        }

        // The foreground colour tints both the title and the back arrow, so they stay readable on
        // the chosen background.
        setActionStatusColor(journeyToolbar, backgroundColor)
        journeyToolbar.findViewById<TextView>(R.id.journey_line_title).setTextColor(foregroundColor)
        journeyToolbar.findViewById<ImageView>(R.id.journey_toolbar_back).setImageDrawable(getDrawable(
            this,
            R.drawable.ic_arrow_back,
            foregroundColor
        ))

        // The slice shows only when the flag is on and there is a line secondary colour or a
        // journey. Its colour is the line's secondary colour, else the journey's secondary
        // background, else the theme accent. Example: no line, with a journey lacking a secondary
        // colour, gives accent_primary.
        val lineHasSecondaryColour = selectedLine?.colors?.secondaryBackground != null
        val hasJourney = journey != null
        if (timetableJourneyToolbarSliceEnabled && (lineHasSecondaryColour || hasJourney)) {
            var secondaryColour: Int
            if (lineHasSecondaryColour) {
                secondaryColour = selectedLine!!.getLineSecondaryBackgroundColour(this)
            } else {
                secondaryColour = journey?.colours?.secondaryBackground?.asColourInt()
                    ?: resolveColor(R.attr.accent_primary, this)
            }
            journeyToolbar.findViewById<ImageView>(R.id.journey_slice).setImageDrawable(
                    getDrawable(this, R.drawable.slice, secondaryColour))
            journeyToolbar.findViewById<View>(R.id.journey_slice).visibility = View.VISIBLE
        } else {
            journeyToolbar.findViewById<View>(R.id.journey_slice).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment)
        // The map fragment gets first chance at the back press; a true result means it consumed
        // it.
        if (mapFragment is LineJourneyMapFragment && mapFragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the location request still ends without permission, the dialog offers the system
        // settings instead of asking again.
        if (requestCode == REQUEST_CODE_LOCATION && !GpsUtils.hasLocationPermission(this)) {
            AlertDialog.Builder(this)
                .setMessage(R.string.dialog_notification_alert_permission)
                .setPositiveButton(R.string.location_prompt_settings) { _: DialogInterface, _: Int ->
                    GpsUtils.openSettings(this)
                }
                .show()
        }
    }

    companion object {
        private const val EXTRA_LINE_TITLE = "EXTRA_LINE_TITLE"
        private const val EXTRA_JOURNEY_LINK = "EXTRA_JOURNEY_LINK"
        private const val EXTRA_STARTING_STOP = "EXTRA_STARTING_STOP"
        private const val EXTRA_LINE = "EXTRA_LINE"
        private const val REQUEST_CODE_LOCATION = 1
        private const val REQUEST_CODE_BACKGROUND = 2

        /**
         * Delegates to the title overload and also attaches the Line parcelable. That makes
         * onCreate set selectedLine, which then takes precedence for the toolbar colours.
         */
        @JvmStatic fun getIntent(context: Context,
                                 journeyLink: String,
                                 line: Line,
                                 stopHref: String): Intent {
            return getIntent(context, journeyLink, line.title, stopHref).apply {
                putExtra(EXTRA_LINE, line)
            }
        }

        /**
         * Builds the intent without a line, so the toolbar falls back to journey or theme colours.
         */
        @JvmStatic fun getIntent(context: Context,
                                 journeyLink: String,
                                 lineTitle: String,
                                 stopHref: String): Intent {
            return Intent(context, LineJourneyActivity::class.java).apply {
                putExtra(EXTRA_JOURNEY_LINK, journeyLink)
                putExtra(EXTRA_LINE_TITLE, lineTitle)
                putExtra(EXTRA_STARTING_STOP, stopHref)
            }
        }
    }
}
