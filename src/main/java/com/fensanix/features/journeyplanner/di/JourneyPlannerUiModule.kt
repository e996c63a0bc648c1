package com.fensanix.features.journeyplanner.di

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * The journey planner: a drawer item, and the intent that opens it, empty or with a journey to
 * plan again (a favourite, a widget, "get me here").
 */
open class JourneyPlannerUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = JourneyPlannerActivity::class.java

    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 20,
        itemId = R.id.menu_journey_planner,
        title = str(R.string.journey_planner_title),
        icon = R.drawable.ic_nav_journey_planner,
        entryClass = entryClass
    )

    /**
     * The planner, filled in from journey when one is given; fromWidget marks a start from the
     * saved-journey widget, which the planner reports.
     */
    fun createJourneyPlannerIntent(
        context: Context,
        journey: SavedJourney? = null,
        fromWidget: Boolean = false
    ): Intent = Intent(context, entryClass).apply {
        journey?.let { putExtra(JourneyPlannerActivity.EXTRA_SAVED_JOURNEY, it) }
        putExtra(JourneyPlannerActivity.EXTRA_WIDGET_LAUNCH, fromWidget)
    }
}
