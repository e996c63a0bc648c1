/*
 * Lets the user set up a newly placed favourite stop widget: it reads the widget id, fetches the
 * user's favourite stops and shows them in a spinner, with a live preview that follows the chosen
 * stop, theme and opacity. Data flows through loadStops, whose success callback fills loadedItems
 * and calls setUi, and whose failure callback switches to the error state with retry actions. The
 * result starts as cancelled and becomes OK only when Save stores the configuration and broadcasts
 * an update for this one widget id.
 */
package com.fensanix.moose.ui.widget.favouritestop

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.Stop
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.model.Link
import com.fensanix.features.explore.ui.activity.ExploreActivity
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.toValue
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityWidgetFavouriteStopConfigurationBinding
import com.fensanix.moose.databinding.WidgetFavoriteStopNormalBinding
import com.fensanix.moose.di.mooseComponent
import javax.inject.Inject

class FavouriteStopWidgetConfigureActivity : BaseActivity() {

    override val binding: ActivityWidgetFavouriteStopConfigurationBinding by ViewBindingPropertyDelegate(
        this,
        ActivityWidgetFavouriteStopConfigurationBinding::inflate
    )
    private val viewDelegate: ViewStateDelegate by lazy { ViewStateDelegate(this) }

    @Inject
    lateinit var stopHelper: StopsHelper

    @Inject
    lateinit var preferences: FavouriteStopWidgetPreferences

    @Inject
    lateinit var favouritePrefs: FavouritesPreference
    /**
     * Read once, on first use by loadStops, so every retry requests the same hrefs even if the
     * favourites change while the screen is open.
     */
    private val favourites: ArrayList<Link> by lazy { favouritePrefs.retrieve().stops }

    /**
     * Stays INVALID_APPWIDGET_ID unless saved state or the launching intent carries an id, and
     * onCreate finishes the screen in that case.
     */
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Lazy so it is built on the first setUi call, after injection, and it is handed loadedItems,
     * which loadStops refills in place.
     */
    private val adapter by lazy {
        FavouriteStopSpinnerAdapter(this, R.layout.widget_list_favourite_stop, loadedItems)
    }
    /**
     * Read by the view state queries, and true only from the start of loadStops until either of
     * its callbacks runs.
     */
    private var isLoading = false
    private val loadedItems = ArrayList<Stop>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config = frameworkComponent().config()
        // Injection happens only when the moose module is on and not decommissioned; otherwise the
        // screen closes before any injected field is touched.
        if (config.modules.moose && !config.features.decommissioned) {
            mooseComponent().inject(this)
        } else {
            finish()
            return
        }

        (savedInstanceState ?: intent.extras)?.apply {
            // Saved state takes priority over the intent extras, and if neither has the key the
            // current invalid id is kept as the default.
            widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        setDisplayUp(true)
        // Set before any exit path, so backing out or leaving through the launch button tells the
        // widget host that the widget was not configured.
        setResult(Activity.RESULT_CANCELED)

        // Each state id is paired with views and a query: 4 shows the progress bar while a load
        // runs, 6 the empty view when no stops are held, and 1 the content once stops exist and
        // loading is done. State 2, the error layout, has no query and is set directly by the
        // failure callback.
        viewDelegate.addViewStateViewsWithQuery(4, arrayListOf(binding.progressBar)) {
            isLoading
        }
        viewDelegate.addViewStateViewsWithQuery(6, arrayListOf(binding.emptyView)) {
            loadedItems.size == 0
        }
        viewDelegate.addViewStateViewsWithQuery(1, arrayListOf(binding.loaded)) {
            loadedItems.size > 0 && !isLoading
        }
        viewDelegate.addViewStateViewsWithQuery(2, arrayListOf(binding.errorState.root))
        loadStops()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate ahead of the intent extras, so a recreated screen keeps its widget.
        outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    }

    /**
     * Maps each favourite Link to its href, keeping order, and asks StopsHelper to resolve them
     * within lifecycleScope, so the work is tied to this activity's lifecycle.
     */
    fun loadStops() {
        isLoading = true
        viewDelegate.setState(4)
        val hrefs = ArrayList<String>(favourites.size)
        for (request in favourites) {
            hrefs.add(request.href)
        }
        stopHelper.getStops(
            hrefs,
            lifecycleScope,
            { stops ->
                loadedItems.clear()
                loadedItems.addAll(stops)
                isLoading = false
                setUi()
            },
            {
                isLoading = false
                viewDelegate.setState(2)
                // Both the inline retry button and the snackbar action call loadStops again, which
                // sets the loading state afresh.
                binding.errorState.errorTitle.setText(str(R.string.generic_network_error))
                binding.errorState.errorRetry.setOnClickListener {
                    isLoading = false
                    loadStops()
                }
                SnackbarUtils.queueSnackbar(
                    snackbar, R.string.generic_network_error,
                    R.string.common_retry, { loadStops() }, SnackbarUtils.Style.Error
                )
            }
        )
    }

    private fun setUi() {
        binding.stopsSpinner.adapter = adapter
        viewDelegate.setState()

        // Finishing here leaves the cancelled result set in onCreate in place.
        binding.launchApp.setOnClickListener {
            startActivity(
                Intent(it.context, ExploreActivity::class.java).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
            )
            finish()
        }

        // The preview and every control listener are wired only when at least one stop was loaded.
        // The preview starts on the first stop, which matches the spinner's initial position.
        if (!adapter.isEmpty) {
            val previewBinding = WidgetFavoriteStopNormalBinding.inflate(layoutInflater, binding.previewContainer,
                false)
            // setUi runs again after each successful load, so old previews are removed before the
            // new one is added.
            binding.previewContainer.removeAllViews()
            binding.previewContainer.addView(previewBinding.root)
            setOptionSelected(previewBinding, adapter.getItem(0) as Stop)

            binding.styleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Preview the chosen theme
                    val dark = position == FavouriteStopWidgetPreferences.THEME_DARK
                    previewBinding.root.setBackgroundColor(
                        ContextCompat.getColor(
                            this@FavouriteStopWidgetConfigureActivity,
                            dark.toValue(android.R.color.black, android.R.color.white)
                        )
                    )
                    previewBinding.stopName.setTextColor(
                        ContextCompat.getColor(
                            this@FavouriteStopWidgetConfigureActivity,
                            dark.toValue(android.R.color.white, android.R.color.black)
                        )
                    )
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            binding.stopsSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                    setOptionSelected(previewBinding, adapter.getItem(position) as Stop)
                }
                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
            }
            binding.opacitySeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Scales the 20 to 100 percentage to 0 to 255 with integer division. Progress 0
                // gives 20 * 255 / 100 = 51, and progress 80 gives 100 and the full 255. Save
                // stores the same progress + 20.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Seek progress is offset by 20 to give the opacity percentage
                    previewBinding.root.background?.alpha = (progress + 20) * 255 / 100
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            binding.saveWidget.setOnClickListener {
                // The stored opacity is the percentage the preview used, and the name, href and
                // type all come from the stop currently selected in the spinner.
                preferences.setConfiguration(
                    widgetId,
                    binding.styleSpinner.selectedItemPosition,
                    binding.opacitySeek.progress + 20,
                    (binding.stopsSpinner.selectedItem as Stop).commonName,
                    (binding.stopsSpinner.selectedItem as Stop).href,
                    (binding.stopsSpinner.selectedItem as Stop).stopType
                )
                // Sent explicitly to the provider with only this id, so it redraws this widget
                // from the values just stored.
                Intent(this, FavouriteStopWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        intArrayOf(widgetId)
                    )
                }.let { sendBroadcast(it) }

                // An OK result carrying the widget id tells the host to keep the widget.
                val resultValue = Intent()
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                setResult(RESULT_OK, resultValue)
                finish()
            }
        }
    }

    /**
     * Bolds the whole name. The icon is the tram drawable only when stopType equals "tram", and
     * the bus drawable for any other type, including an empty one.
     */
    private fun setOptionSelected(binding: WidgetFavoriteStopNormalBinding, stop: Stop) {
        val name = SpannableString(stop.commonName)
        name.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, 0)
        binding.stopName.text = name
        binding.icon.setImageResource(("tram" == stop.stopType).toValue(R.drawable.ic_search_tram_stop, R.drawable.ic_search_bus_stop))
    }

}
