/*
 * Builds the launcher shortcut, with id "journey-planner", that opens the journey planner. It
 * follows the same pattern as the other shortcut builders and relies on ShortcutInfo, which exists
 * from API 25.
 */
package com.fensanix.moose.ui.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import com.fensanix.features.journeyplanner.ui.activity.JourneyPlannerActivity
import com.fensanix.locales.str
import com.fensanix.moose.R

class JourneyPlanShortcut {

    companion object {
        @JvmStatic
        fun create(context: Context): ShortcutInfo {
            return ShortcutInfo.Builder(context, "journey-planner")
                .setShortLabel(R.string.journey_planner_title.str())
                .setLongLabel(R.string.journey_planner_title.str())
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_nav_jp))
                .setIntent(Intent(context, JourneyPlannerActivity::class.java).also {
                    it.action = Intent.ACTION_VIEW
                    // NEW_TASK lets the launcher start the activity outside the app's task.
                    // CLEAR_TOP finishes any activities above an existing planner instance.
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                })
                .build()
        }
    }

}
