package com.fensanix.features.notifications.api.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.puffin.di.puffinComponent
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

/**
 * Reminds the user to open the tickets before travel is disabled: it runs NOTICE_HOURS before the
 * heartbeat's 72 hours run out and, when the tickets still have not reached the server since,
 * posts the heartbeat notification. Each refresh that reaches the server schedules it again.
 */
class HeartbeatWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val component = applicationContext.puffinComponent()
        val heartbeat = component.heartbeatPreferences()
        val due = heartbeat.getLastRefreshDate()?.let { noticeTime(it) }
        if (component.notificationPreferences().heartbeatNotificationsEnabled &&
            component.ticketsDataSource().userHasTickets() &&
            due != null && !due.isAfterNow
        ) {
            component.notificationsUiModule().sendHeartbeatNotification()
        }
        return Result.success()
    }

    companion object {
        private const val HEARTBEAT_NOTIFICATION_JOB = "heartbeat-notification-job"

        /** How long before travel is disabled the reminder comes. */
        const val NOTICE_HOURS = 12

        private fun noticeTime(lastRefresh: DateTime): DateTime =
            lastRefresh.plusSeconds(HeartbeatPreferences.MAXIMUM_SECONDS_BEFORE_REFRESH).minusHours(NOTICE_HOURS)

        /**
         * Schedules the reminder from the last refresh, replacing any earlier one; switched off in
         * the preferences, or with no refresh yet, there is none.
         */
        @JvmStatic
        fun scheduleHeartbeatNotification(context: Context) {
            val component = context.puffinComponent()
            val lastRefresh = component.heartbeatPreferences().getLastRefreshDate()
            if (!component.notificationPreferences().heartbeatNotificationsEnabled || lastRefresh == null) {
                cancelHeartbeatNotification(context)
                return
            }
            val delay = (noticeTime(lastRefresh).millis - DateTime.now().millis).coerceAtLeast(0)
            val request = OneTimeWorkRequest.Builder(HeartbeatWorker::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(HEARTBEAT_NOTIFICATION_JOB)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(HEARTBEAT_NOTIFICATION_JOB, ExistingWorkPolicy.REPLACE, request)
        }

        @JvmStatic
        fun cancelHeartbeatNotification(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(HEARTBEAT_NOTIFICATION_JOB)
        }
    }
}
