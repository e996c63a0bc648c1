/*
 * Shows one line's timetable and keeps its state in a few fields: line, the chosen directionHref
 * and date, the loaded timetable and a request counter. bindUi wires the controls and either shows
 * the line passed in or calls load, which fetches the line by its link. showLine then colours the
 * toolbar, starts the alert watch and calls loadTimetable. Every change of day or direction, and
 * every retry, goes back through loadTimetable, and its answer reaches showTimetable or showError
 * only if no newer request was made since. The options menu reads and changes favourites through
 * the repository.
 */
package com.fensanix.features.lines.ui.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.lines.DirectionObject
import com.fensanix.features.lines.Timetable
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.helper.LineHelper
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.setActionStatusColor
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityLineBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.helper.DisruptionAlertHelper
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.LocalDate

/**
 * A line's timetable: the stops and times of one direction on one day, the direction and the day
 * to choose, principal or all stops, the favourite toggle and the alerts that affect the line. It
 * opens on a line, or on a line's link (favourites and widgets), which it loads first.
 */
class LineActivity : BaseActivity() {

    override val binding: ActivityLineBinding by ViewBindingPropertyDelegate(this, ActivityLineBinding::inflate)

    override val injector: ((Context) -> Unit) = { it.mooseComponent().linesComponent().inject(this) }

    @Inject
    lateinit var favouritesRepository: FavouritesRepository

    @Inject
    lateinit var lineHelper: LineHelper

    @Inject
    lateinit var timetableAdapter: TimetableAdapter

    @Inject
    lateinit var promptsPreferences: PromptPreferences

    @Inject
    lateinit var disruptionsRepository: DisruptionsRepository

    /**
     * Null until it comes from the extras or from load; the favourite item and the timetable both
     * need it.
     */
    var line: Line? = null
        private set

    /** The timetable shown, once loaded. */
    var timetable: Timetable? = null
        private set

    /** The direction shown: its timetable href; null for the line's own timetable link. */
    private var directionHref: String? = null

    /** The day shown. */
    var date: LocalDate = LocalDate.now()
        private set

    /**
     * Collector of the current alert flow, cancelled before a new one starts so that a line never
     * has two.
     */
    private var alertsJob: Job? = null

    /** The latest timetable request; answers to older ones are ignored. */
    private var timetableRequest = 0

    override fun bindArguments(args: Bundle?) {
        line = args?.getParcelable(EXTRA_LINE)
        // A passed line wins. Otherwise the widget's title is shown until load brings the line,
        // and with neither the title is empty.
        title = line?.title ?: args?.getString(EXTRA_TITLE).orEmpty()
    }

    override fun bindUi() {
        setDisplayUp(true)
        binding.timetable.layoutManager = LinearLayoutManager(this)
        binding.timetable.adapter = timetableAdapter

        // Principal stops unless the operator offers the all-stops switch and it is on.
        binding.timetableAllStops.setVisible(MooseConstants.timetableAllSwitch)
        // Setting showAllStops makes the adapter filter the stops again and redraw at once.
        binding.timetableAllStops.setOnCheckedChangeListener { _, checked -> timetableAdapter.showAllStops = checked }

        binding.timetableNow.setOnClickListener { scrollToNow() }
        binding.timetableDate.setOnClickListener {
            DatePickerDialog(this, { _, year, month, day ->
                date = LocalDate(year, month + 1, day)
                loadTimetable()
            }, date.year, date.monthOfYear - 1, date.dayOfMonth).show()
        }
        binding.timetableDirection.setOnClickListener { switchDirection() }
        // Retry repeats whatever failed: the timetable when the line is known, otherwise the line.
        binding.errorState.errorRetry.setOnClickListener { load() }

        // Copied to a local because line is a mutable property and cannot be smart-cast.
        val line = line
        if (line != null) {
            showLine(line)
        } else {
            load()
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }

    /** Loads the line from its link when the screen was opened without it. */
    private fun load() {
        val line = line
        if (line != null) {
            loadTimetable()
            return
        }
        // Without a line or a link there is nothing to load, so the screen closes.
        val href = intent.getStringExtra(EXTRA_LINE_LINK) ?: run {
            finish()
            return
        }
        showState(loading = true)
        // lifecycleScope cancels the request if the activity is destroyed; a missing server
        // message falls back to the generic one.
        lineHelper.getLine(href, lifecycleScope, { showLine(it) }, { message, _ ->
            showError(message ?: str(R.string.Error_Generic_Server_Error))
        }, {
            showError(str(R.string.generic_network_error))
        })
    }

    private fun showLine(line: Line) {
        this.line = line
        title = line.title
        invalidateOptionsMenu()
        colourToolbar(line)
        watchAlerts(line)
        loadTimetable()
    }

    private fun colourToolbar(line: Line) {
        getToolbar()?.let { toolbar ->
            setActionStatusColor(toolbar, line.getLineBackgroundColour(this))
            toolbar.setTitleTextColor(line.getLineForegroundColour(this))
        }
    }

    /** The alerts active today on this line or its linked lines, in the banner under the toolbar. */
    private fun watchAlerts(line: Line) {
        alertsJob?.cancel()
        // flowWithLifecycle collects only while the screen is at least started; leaving the screen
        // stops collection and returning restarts it.
        alertsJob = disruptionsRepository.getFilteredDisruptionFlow(line.href, line.linkedLines)
            .flowWithLifecycle(lifecycle)
            .onEach { result ->
                if (result is DisruptionsRepository.Result.Success) {
                    // Only successful results touch the banner, so other results leave the last
                    // alerts in place.
                    DisruptionAlertHelper.populateAlert(binding.alertContainer.root, result.disruptions)
                }
            }
            .launchIn(lifecycleScope)
        disruptionsRepository.reload()
    }

    private fun loadTimetable() {
        // A chosen direction wins over the line's own timetable link, and it stays chosen when the
        // day changes.
        val href = directionHref ?: line?.timetableLink?.href
        // Each call takes a new number, and the callbacks compare it with the latest. Example:
        // asking for Monday (1) and then Tuesday (2), a late Monday answer sees 1 != 2 and is
        // dropped.
        val request = ++timetableRequest
        // The day label changes before the request, so it shows the chosen day even if loading
        // fails.
        binding.timetableDate.text = date.asDateDisplay()
        if (href.isNullOrEmpty()) {
            // No link means the empty state is shown without a request; the counter was still
            // bumped, so an answer to an older request is dropped.
            showTimetable(null)
            return
        }
        showState(loading = true)
        lineHelper.getTimetable(href, date, lifecycleScope, {
            if (request == timetableRequest) showTimetable(it)
        }, { message, _ ->
            if (request == timetableRequest) showError(message ?: str(R.string.Error_Generic_Server_Error))
        }, {
            if (request == timetableRequest) showError(str(R.string.generic_network_error))
        })
    }

    private fun showTimetable(timetable: Timetable?) {
        this.timetable = timetable
        showState(loading = false)
        val empty = timetable == null || timetable.isEmpty()
        binding.timetableEmpty.setVisible(empty)
        binding.timetableScroll.setVisible(!empty)
        binding.timetableDirection.text = timetable?.getDirection()?.let(::directionName).orEmpty()
        // The direction button works only when otherDirection finds a timetable to switch to.
        binding.timetableDirection.isEnabled = timetable?.let { otherDirection(it) } != null
        timetable ?: return
        timetableAdapter.setTimetable(timetable)
        // Posted so the scroll runs after the new rows have been laid out.
        binding.timetableScroll.post { scrollToNow() }
    }

    /** "to" the direction's destination, or its name when it has none. */
    private fun directionName(direction: DirectionObject): String =
        direction.destination?.let { "${str(R.string.timetable_destination)} $it" } ?: direction.name

    /**
     * The timetable of the other direction: the switch link when the timetable has one, otherwise
     * the first listed direction that is not the one shown.
     */
    private fun otherDirection(timetable: Timetable): String? =
        timetable.getSwitch()?.href?.takeIf { it.isNotEmpty() }
            ?: timetable.getDirections().firstOrNull { it.href != timetable.getDirection().href }?.href
                ?.takeIf { it.isNotEmpty() }

    /**
     * Does nothing until a timetable is loaded, or when that timetable has no other direction.
     */
    private fun switchDirection() {
        val other = timetable?.let { otherDirection(it) } ?: return
        directionHref = other
        loadTimetable()
    }

    private fun scrollToNow() {
        // Only today's timetable scrolls to the current time; other days are not scrolled.
        if (!date.isEqual(LocalDate.now())) return
        val density = resources.displayMetrics.density
        // columnOffset(c) minus columnOffset(0) cancels out the stop-name column and leaves c
        // journey widths: with columns w pixels wide, column 3 scrolls to 3w.
        binding.timetableScroll.scrollTo(
            timetableAdapter.columnOffset(timetableAdapter.columnForCurrentTime(), density) -
                timetableAdapter.columnOffset(0, density), 0
        )
    }

    /**
     * Starting a load hides the timetable and the empty state; finishing only hides the spinner
     * and the error, leaving showTimetable to decide what to show.
     */
    private fun showState(loading: Boolean) {
        binding.timetableProgress.setVisible(loading)
        binding.errorState.root.setVisible(false)
        if (loading) {
            binding.timetableEmpty.setVisible(false)
            binding.timetableScroll.setVisible(false)
        }
    }

    private fun showError(message: String) {
        binding.timetableProgress.setVisible(false)
        binding.timetableScroll.setVisible(false)
        binding.timetableEmpty.setVisible(false)
        binding.errorState.errorTitle.text = message
        binding.errorState.root.setVisible(true)
        SnackbarUtils.queueSnackbar(snackbar, message, SnackbarUtils.Style.Error)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // There is no item until the line is known; the label and icon follow whether the line is
        // a favourite right now.
        val line = line ?: return super.onCreateOptionsMenu(menu)
        val favourite = favouritesRepository.isFavourite(line)
        menu.add(Menu.NONE, R.id.menu_line_favourite, Menu.NONE,
            str(if (favourite) R.string.access_remove_fav_timetable else R.string.access_add_fav_timetable))
            .setIcon(getDrawable(if (favourite) R.drawable.ic_favourite_on else R.drawable.ic_favourite_off, null))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val line = line
        if (item.itemId == R.id.menu_line_favourite && line != null) {
            toggleFavourite(line)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Adds the line to the favourites or takes it out, and says so. */
    fun toggleFavourite(line: Line) {
        // Only adding is announced with a snackbar, and removing is silent; the menu is rebuilt
        // either way so the icon flips.
        if (favouritesRepository.isFavourite(line)) {
            favouritesRepository.unfavourite(line)
        } else {
            favouritesRepository.favourite(line)
            SnackbarUtils.queueSnackbar(snackbar, str(R.string.timetable_favourited), SnackbarUtils.Style.Success)
        }
        invalidateOptionsMenu()
    }

    /**
     * A passed line is used in preference to a link; the title extra only fills the toolbar until
     * the line loads.
     */
    companion object {
        private const val EXTRA_LINE = "extra_line"
        private const val EXTRA_LINE_LINK = "extra_line_link"
        private const val EXTRA_TITLE = "extra_title"

        @JvmStatic
        fun getIntentWithLine(context: Context, line: Line): Intent =
            Intent(context, LineActivity::class.java).putExtra(EXTRA_LINE, line)

        @JvmStatic
        fun getIntentWithLineLink(context: Context, href: String): Intent =
            Intent(context, LineActivity::class.java).putExtra(EXTRA_LINE_LINK, href)

        /** From the timetable widget, which knows the line's link and title. */
        @JvmStatic
        fun getIntentWithLineLinkFromWidget(context: Context, href: String, title: String?): Intent =
            getIntentWithLineLink(context, href).putExtra(EXTRA_TITLE, title)
    }
}
