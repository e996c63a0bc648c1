/*
 * Builds the launcher shortcut that opens the lines list, labelled with the timetables title. Only
 * the id, string, icon and target activity differ from the other shortcut builders.
 */
package com.fensanix.moose.ui.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import com.fensanix.features.lines.ui.activity.LinesListActivity
import com.fensanix.locales.str
import com.fensanix.moose.R

class TimetablesShortcut {

    companion object {
        @JvmStatic
        fun create(context: Context): ShortcutInfo {
            // The id "timetables" must stay distinct from the other shortcuts' ids so each keeps
            // its own entry.
            return ShortcutInfo.Builder(context, "timetables")
                .setShortLabel(R.string.timetables_title.str())
                .setLongLabel(R.string.timetables_title.str())
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_nav_timetables))
                .setIntent(Intent(context, LinesListActivity::class.java).also {
                    it.action = Intent.ACTION_VIEW
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                })
                .build()
        }
    }

}
