package com.fensanix.features.notifications.api.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.puffin.di.puffinComponent
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

/**
 * Tells the user that an active ticket is about to expire: it runs NOTICE_MINUTES before the next
 * active ticket's expiry, posts the expiry notification when a stored ticket is then within that
 * time of expiring, and schedules itself for the next one.
 */
class ExpiredTicketWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val component = applicationContext.puffinComponent()
        val soon = DateTime.now().plusMinutes(NOTICE_MINUTES)
        val expiring = component.ticketsDataSource().tickets.any { it.isActivated && !it.expiry.isAfter(soon) }
        if (component.notificationPreferences().ticketExpiryNotificationsEnabled && expiring) {
            component.notificationsUiModule().sendTicketWillExpireNotification()
        }
        scheduleExpiredTicketNotification(applicationContext)
        return Result.success()
    }

    companion object {
        private const val EXPIRED_TICKET_JOB = "expired-ticket-job"

        /** How long before an active ticket expires the notification comes. */
        const val NOTICE_MINUTES = 10

        /**
         * The time to tell of the next active ticket that expires later than NOTICE_MINUTES from
         * now, or null.
         */
        private fun nextNotice(tickets: List<UserTicket>): DateTime? =
            tickets.filter { it.isActivated }
                .map { it.expiry.minusMinutes(NOTICE_MINUTES) }
                .filter { it.isAfterNow }
                .minOrNull()

        /**
         * Schedules the notification for the next active ticket, replacing any earlier one;
         * switched off in the preferences, or with no such ticket, there is none.
         */
        @JvmStatic
        fun scheduleExpiredTicketNotification(context: Context) {
            val component = context.puffinComponent()
            val next = nextNotice(component.ticketsDataSource().tickets)
            if (!component.notificationPreferences().ticketExpiryNotificationsEnabled || next == null) {
                cancelExpiredTicketNotification(context)
                return
            }
            val request = OneTimeWorkRequest.Builder(ExpiredTicketWorker::class.java)
                .setInitialDelay(next.millis - DateTime.now().millis, TimeUnit.MILLISECONDS)
                .addTag(EXPIRED_TICKET_JOB)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(EXPIRED_TICKET_JOB, ExistingWorkPolicy.REPLACE, request)
        }

        @JvmStatic
        fun cancelExpiredTicketNotification(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(EXPIRED_TICKET_JOB)
        }
    }
}
