/*
 * Lets the user set up a saved-journey home-screen widget by picking one of the favourite plans, a
 * style and an opacity, with a live preview, and then saving. onCreate checks the feature flags,
 * injects dependencies, reads the widget id and marks the result as cancelled before setUi wires
 * up the spinners, seek bar and buttons. Saving writes the choice through
 * SavedJourneyWidgetPreferences and broadcasts an update to SavedJourneyWidgetProvider for this
 * id. It then returns RESULT_OK with the id, which the host needs in order to keep the widget.
 */
package com.fensanix.moose.ui.widget.savedjourney

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.bolden
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityWidgetSavedJourneyConfigurationBinding
import com.fensanix.moose.databinding.WidgetSavedJourneyBinding
import com.fensanix.moose.di.mooseComponent

import javax.inject.Inject

class SavedJourneyWidgetConfigureActivity : BaseActivity() {
    @Inject
    lateinit var widgetPreferences: SavedJourneyWidgetPreferences

    @Inject
    lateinit var favouritePrefs: FavouritesPreference

    /**
     * Stays INVALID until it is read from saved state or the launching intent; if it is still
     * invalid, the activity finishes.
     */
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override val binding by ViewBindingPropertyDelegate(this, ActivityWidgetSavedJourneyConfigurationBinding::inflate)
    private val viewDelegate by lazy { ViewStateDelegate(this) }

    /**
     * Built on first access. That must happen after mooseComponent().inject in onCreate, because
     * favouritePrefs is lateinit; here the first access comes through setState in setUi.
     */
    private val favourites by lazy {
        val plans = favouritePrefs.retrieve().plans
        plans.map { SavedJourney(it.href) }
    }

    private val adapter by lazy {
        SavedJourneySpinnerAdapter(
            this,
            R.layout.widget_list_saved_journeys,
            favourites
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = frameworkComponent().config()
        // The activity closes unless the moose module is enabled and the config is not
        // decommissioned.
        if (!(config.modules.moose && !config.features.decommissioned)) {
            finish()
            return
        }

        mooseComponent().inject(this)
        // Saved state takes precedence over intent extras, so after recreation the id comes back
        // from onSaveInstanceState.
        val bundle = savedInstanceState ?: intent.extras
        if (bundle != null) {
            widgetId = bundle.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        displayUp = true
        // Set early so that backing out, or finishing without saving, tells the host the
        // configuration was cancelled and the widget is dropped.
        setResult(Activity.RESULT_CANCELED)

        // The two queries are mutually exclusive, so exactly one of emptyView and loaded is shown
        // once setState runs.
        viewDelegate.addViewStateViewsWithQuery(
            6,
            arrayListOf(binding.emptyView),
            { favourites.isEmpty() }
        )
        viewDelegate.addViewStateViewsWithQuery(
            1,
            arrayListOf(binding.loaded),
            { favourites.isNotEmpty() }
        )

        setUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDelegate.disconnect()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    }

    private fun setUi() {
        viewDelegate.setState()
        binding.plansSpinner.adapter = adapter

        // Opens the journey planner and closes without saving, so the result stays
        // RESULT_CANCELED.
        binding.launchApp.setOnClickListener { view ->
            val intent = mooseComponent()
                .journeyPlannerUiModule()
                .createJourneyPlannerIntent(view.context, null, true)
            view.context.startActivity(intent)
            finish()
        }

        // The preview and the style, plan, seek and save listeners are only wired when there is at
        // least one plan; with no plans the save button gets no listener.
        if (!adapter.isEmpty) {
            val previewDataBinding =
                WidgetSavedJourneyBinding.inflate(layoutInflater, binding.previewContainer, false)

            binding.previewContainer.removeAllViews()
            binding.previewContainer.addView(previewDataBinding.root)

            // The preview starts with the first plan, which matches the spinner's default position
            // of 0.
            adapter.getItem(0)?.let { journey ->
                val fromName = journey.fromName.bolden()
                val toName = journey.toName.bolden()
                with(previewDataBinding) {
                    this.fromName.text = fromName
                    this.toName.text = toName
                }
            }

            binding.styleSpinner.onItemSelectedListener =
                StyleItemSelectedListener(previewDataBinding)

            binding.plansSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val journey = adapter.getItem(position)
                        journey?.let {
                            with(previewDataBinding) {
                                fromName.text = journey.fromName.bolden()
                                toName.text = journey.toName.bolden()
                            }
                            // view is the spinner's selected row, and its divider is hidden if the
                            // row has one.
                            view?.findViewById<View>(R.id.divider)?.setVisible(false)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

            binding.opacitySeek.setOnSeekBarChangeListener(
                OpacitySeekBarListener(previewDataBinding)
            )

            binding.saveWidget.setOnClickListener {
                // Offsets the seek value so that the stored opacity is never below 20. For
                // example, progress 0 stores 20 and progress 30 stores 50.
                val opacity = binding.opacitySeek.progress + 20
                // The style is stored as the spinner's position index.
                val selectedStyle = binding.styleSpinner.selectedItemPosition
                // The cast is reached only when the adapter has items, so there is a selected
                // journey.
                val selectedJourney = binding.plansSpinner.selectedItem as SavedJourney
                widgetPreferences.setConfiguration(
                    widgetId,
                    selectedStyle,
                    opacity,
                    selectedJourney.href
                )

                // Force the widget to update.
                val intent = Intent(this, SavedJourneyWidgetProvider::class.java)
                // The host does not send the first update itself when a configuration activity is
                // used. Sending this broadcast with this single id makes the provider draw the
                // newly configured widget.
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
                sendBroadcast(intent)

                val resultValue = Intent()
                // The result must carry the same widget id so the host knows which widget finished
                // configuring.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                setResult(Activity.RESULT_OK, resultValue)
                finish()
            }
        }
    }
}
