/*
 * Sets up the update feature's UI: AppUpdateActivity is the module's entry screen,
 * createUpdateIntent opens it carrying an update URL, and constructing the module registers a
 * notification channel. The URL extra written here is read back by AppUpdateActivity under the
 * same key.
 */
package com.fensanix.features.update.di

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.R
import com.fensanix.features.update.ui.activity.AppUpdateActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.util.NotificationUtils
import com.fensanix.locales.str

open class UpdateUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = AppUpdateActivity::class.java

    fun createUpdateIntent(context: Context, updateUrl: String): Intent {
        // CLEAR_TASK together with NEW_TASK clears the existing task, so the update screen becomes
        // its only activity. NEW_TASK also lets a non-activity context start it.
        return Intent(context, entryClass).apply {
            putExtra(AppUpdateActivity.KEY_FORCED_UPDATE_URL, updateUrl)
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
    }

    init {
        // Set-up notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel(
                context, "update_channel",
                str(R.string.update_notification_channel_name),
                str(R.string.update_notification_channel_description),
                context.getColor(R.color.app_update_notification_lights_colour_default),
                NotificationManager.IMPORTANCE_LOW
            )
        }
    }
}
