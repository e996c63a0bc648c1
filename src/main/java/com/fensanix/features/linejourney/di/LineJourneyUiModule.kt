/*
 * Sets up the line journey feature's UI: constructing it registers the notification channel for
 * destination alerts, and it names LineJourneyActivity as the feature's entry activity.
 */
package com.fensanix.features.linejourney.di

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.util.NotificationUtils
import com.fensanix.locales.str
import com.fensanix.moose.R

open class LineJourneyUiModule(context: Context) : UiModule(context) {
    init {
        // Notification channels exist only from Android 8.0 (API 26), so on older versions there
        // is no channel to create and the step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel(
                context,
                "destination_channel",
                str(R.string.moose_notification_channel_name),
                str(R.string.moose_notification_channel_description),
                Color.GREEN,
                NotificationManager.IMPORTANCE_MAX
            )
        }
    }
    override val entryClass: Class<out AppCompatActivity> = LineJourneyActivity::class.java
}
