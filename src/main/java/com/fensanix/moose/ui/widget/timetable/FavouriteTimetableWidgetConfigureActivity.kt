/*
 * Lets the user set up one home-screen timetable widget for a favourite line. The widget id comes
 * from saved state or the launch intent. All lines are fetched and reduced to one entry per linked
 * group, keeping only favourites. A view-state delegate switches between loading, empty, content
 * and error views. Once lines are loaded, the spinners and seek bar drive a live preview, and
 * saving stores the settings under the widget id, asks the provider to redraw and returns
 * RESULT_OK.
 */
package com.fensanix.moose.ui.widget.timetable

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.helper.LineHelper
import com.fensanix.features.lines.ui.activity.LinesListActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityWidgetFavouriteTimetableConfigurationBinding
import com.fensanix.moose.databinding.WidgetFavoriteTimetableNormalBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.util.toAbsLink
import javax.inject.Inject

class FavouriteTimetableWidgetConfigureActivity : BaseActivity() {
    override val binding by ViewBindingPropertyDelegate(this, ActivityWidgetFavouriteTimetableConfigurationBinding::inflate)
    @Inject lateinit var preferences: FavouriteTimetableWidgetPreferences
    @Inject lateinit var lineHelper: LineHelper
    @Inject lateinit var favouritePrefs: FavouritesPreference

    /**
     * Starts invalid; onCreate finishes the activity if neither saved state nor extras supply a
     * real id.
     */
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private val viewDelegate: ViewStateDelegate by lazy { ViewStateDelegate(this) }
    /**
     * Read by the loading and content view-state queries, so it must be updated before each
     * setState call that depends on it.
     */
    private var isLoading = false
    /**
     * Lazy, so favourites are read once on first load; retries within the same activity reuse that
     * snapshot.
     */
    private val favourites by lazy {
        favouritePrefs.retrieve().lines
    }

    /**
     * Built lazily over loadedItems on its first use in setUi, which is why loadedItems can be
     * declared below it without an initialisation-order problem.
     */
    private val adapter: FavouriteTimetableSpinnerAdapter by lazy {
        FavouriteTimetableSpinnerAdapter(this, R.layout.widget_list_favourite_timetable, loadedItems)
    }

    private val loadedItems = ArrayList<Line>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config = frameworkComponent().config()

        // Bails out before injection, so nothing else in onCreate runs when the module is off or
        // the app is decommissioned.
        if (!config.modules.moose || config.features.decommissioned) {
            finish()
            return
        }

        // Dependency injection
        mooseComponent().inject(this)

        // restore instance data
        (savedInstanceState ?: intent.extras)?.apply {
            // Saved state wins over the launch extras; a missing key leaves the current value,
            // which is still the invalid id.
            widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        setDisplayUp(true)

        // Set early so that leaving by back, the launch-app button or any path other than save
        // reports a cancel, and the host then drops the widget.
        setResult(Activity.RESULT_CANCELED)

        // View states: 4 loading, 6 empty, 1 content, 2 error
        viewDelegate.addViewStateViewsWithQuery(
                4, arrayListOf(binding.progressBar)
        ) { isLoading }
        viewDelegate.addViewStateViewsWithQuery(
                6, arrayListOf(binding.emptyView)
        ) { loadedItems.size == 0 }
        viewDelegate.addViewStateViewsWithQuery(
                1, arrayListOf(binding.loaded)
        ) { loadedItems.size > 0 && !isLoading }
        // No query is given here, so the error view appears only through the explicit setState(2)
        // calls in loadLines.
        viewDelegate.addViewStateViewsWithQuery(
                2, arrayListOf(binding.errorState.root)
        )

        loadLines()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDelegate.disconnect()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    }

    fun loadLines() {
        isLoading = true
        viewDelegate.setState(4)
        // Takes three callbacks: success with the response, a server error with an optional
        // message, and a network failure.
        lineHelper.getLines(lifecycleScope, {
            isLoading = false

            val res = ArrayList<Line>()
            val ids = ArrayList<String>()

            // Keeps the first line seen from each linked group: a kept line records its own href
            // and its linked lines' hrefs. For example, if A links B and the list is A, B, C, the
            // result is A, C.
            it.embeds?.lines?.forEach { line ->
                if (!ids.contains(line.href)) {
                    res.add(line)
                    ids.add(line.href)
                    ids.addAll(line.linkedLines.map { it.href })
                }
            }

            // Cleared before refilling, so a retry does not add duplicates.
            loadedItems.clear()
            res.forEach { mLine ->
                if (favourites.any {
                            // Favourites are matched against the absolute form of the line href.
                            it.href == mLine.href.toAbsLink().href
                        }) {
                    loadedItems.add(mLine)
                }
            }

            setUi()
        }, { message, _ ->
            isLoading = false
            viewDelegate.setState(2)
            binding.errorState.errorTitle.text = message
                    ?: str(R.string.Error_Generic_Server_Error)
            // Retry reloads from scratch, going back through the loading state.
            binding.errorState.errorRetry.setOnClickListener {
                isLoading = false
                loadLines()
            }
            SnackbarUtils.queueSnackbar(snackbar,
                    message ?: str(R.string.Error_Generic_Server_Error),
                    SnackbarUtils.Style.Error)
        }, {
            isLoading = false
            viewDelegate.setState(2)
            binding.errorState.errorTitle.text = str(R.string.generic_network_error)
            binding.errorState.errorRetry.setOnClickListener {
                isLoading = false
                loadLines()
            }
            SnackbarUtils.queueSnackbar(snackbar,
                    R.string.generic_network_error, R.string.common_retry,
                    { loadLines() }, SnackbarUtils.Style.Error)
        })
    }

    private fun setUi() {
        viewDelegate.setState()

        binding.linesSpinner.adapter = adapter

        // Opens the lines list in a new task and finishes without setting OK, so the widget is not
        // added.
        binding.launchApp.setOnClickListener {
            it.context.startActivity(Intent(it.context, LinesListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            finish()
        }

        // The preview, listeners and save button are wired only when at least one favourite line
        // was loaded.
        if (!adapter.isEmpty) {
            val previewBinding = WidgetFavoriteTimetableNormalBinding.inflate(layoutInflater, binding.previewContainer, false)
            // Clears any earlier preview so that a second setUi, for example after a retry, does
            // not stack views.
            binding.previewContainer.removeAllViews()
            binding.previewContainer.addView(previewBinding.root)

            // Mirrors the lines spinner's initial position 0, so the preview matches before the
            // user picks anything.
            val firstSet = ArrayList<Line>().apply {
                add(adapter.getItem(0)!!)
                addAll(adapter.getItem(0)!!.links.lines)
            }

            // The first line shows its title and the rest their names. For example, A linked to B
            // gives "A.title, B.name".
            val previewText = SpannableString(firstSet.joinToString(", ") {
                if (it == firstSet.first())
                    it.title
                else
                    it.name
            })
            // Span flags of 0 with the full range make the whole label bold.
            previewText.setSpan(StyleSpan(Typeface.BOLD), 0, previewText.length, 0)
            previewBinding.lineTitle.text = previewText

            binding.styleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Preview the selected style: 0 is dark, with light text, as on the stop preview
                    previewBinding.root.setBackgroundColor(if (position == 0) Color.BLACK else Color.WHITE)
                    previewBinding.lineTitle.setTextColor(if (position == 0) Color.WHITE else Color.BLACK)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }
            }

            binding.linesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Built the same way as on save, so the preview text matches the stored name.
                    val lines = ArrayList<Line>().apply {
                        add(adapter.getItem(position)!!)
                        addAll(adapter.getItem(position)!!.links.lines)
                    }

                    val text = SpannableString(lines.joinToString(", ") {
                        if (it == lines.first())
                            it.title
                        else
                            it.name
                    })
                    text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, 0)
                    previewBinding.lineTitle.text = text
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }
            }

            binding.opacitySeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Uses the same +20 offset as saving. Progress 0 gives alpha 20*255/100 = 51, and
                // progress 80 gives 255. A null background is skipped.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Preview the opacity, offset as when saved
                    previewBinding.root.background?.alpha = (progress + 20) * 255 / 100
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Do nothing
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Do nothing
                }
            })

            binding.saveWidget.setOnClickListener {
                // The stored opacity is the progress plus 20, so progress 50 is saved as 70.
                val opacity = binding.opacitySeek.progress + 20
                val style = binding.styleSpinner.selectedItemPosition
                // Safe only because this listener exists just when the adapter holds Line items.
                val line = binding.linesSpinner.selectedItem as Line
                val lineSet = ArrayList<Line>().apply {
                    add(line)
                    addAll(line.links.lines)
                }

                // Recomputed from the current selection rather than read from the preview label.
                val nameSet = lineSet.joinToString(", ") {
                    if (it == lineSet.first())
                        it.title
                    else
                        it.name
                }

                // Stored per widget id together with the line href.
                preferences.setConfiguration(widgetId, style, opacity, nameSet, line.href)

                // An explicit update broadcast for just this id makes the provider draw the new
                // configuration immediately.
                val updater = Intent(this, FavouriteTimetableWidgetProvider::class.java)
                updater.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                updater.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
                this.sendBroadcast(updater)

                // RESULT_OK with the widget id tells the host to keep the widget.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                })
                finish()
            }
        }
    }
}
