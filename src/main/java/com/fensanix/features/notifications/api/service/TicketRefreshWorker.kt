/*
 * Keeps stored tickets in step with the server through a periodic WorkManager job.
 * wakeUpAndRefreshTickets enqueues the job under one unique name and tag, and cancelTicketsRefresh
 * removes it by that tag. Each doWork run either fetches and saves the tickets and reschedules the
 * notification workers, or stops the job. A 401 reply also tears down the UI modules.
 */
package com.fensanix.features.notifications.api.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fensanix.api.ApiResponse
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.framework.frameworkComponent
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.filterSupported
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TicketRefreshWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    @Inject
    lateinit var service: TicketsApiService

    @Inject
    lateinit var ticketsDatabase: TicketsDatabaseSource

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var heartbeatPreferences: HeartbeatPreferences

    init {
        // Fills the four lateinit fields from the dependency graph; this must run before doWork,
        // which reads them without checks.
        appContext.puffinComponent().inject(this)
    }

    private val serviceScope = CoroutineScope(coroutineContext + Job())

    /**
     * Runs on a 401 reply: it refreshes the widgets and calls tearDown on each UI module that the
     * framework component returns.
     */
    private fun logoutUser() {
        PuffinWidgetUtils.updateWidgets(applicationContext)
        applicationContext.frameworkComponent().uiModules().forEach {
            it.tearDown()
        }
    }

    override suspend fun doWork(): Result {
        if (!userRepository.isLoggedIn() || !ticketsDatabase.userHasTickets()) {
            /* No logged-in user or no stored tickets, so there is nothing to refresh. */
            cancelTicketsRefresh(applicationContext)
            return Result.success()
        }
        val response = service.getUserTickets()
        when (response) {
            is ApiResponse.Success -> {
                // A missing embeds block or ticket list counts as an empty list, which then
                // cancels the job below.
                val tickets = response.data.embeds?.userTickets ?: arrayListOf()
                val supportedTickets = tickets.filterSupported()
                heartbeatPreferences.recordRefreshDate(DateTime())
                heartbeatPreferences.setDatabaseCleared(false)
                ticketsDatabase.saveTickets(supportedTickets)
                // With no supported tickets there is nothing to keep fresh, so the periodic job
                // stops until wakeUpAndRefreshTickets is called again.
                if (supportedTickets.isEmpty()) {
                    cancelTicketsRefresh(applicationContext)
                }
                HeartbeatWorker.scheduleHeartbeatNotification(applicationContext)
                ExpiredTicketWorker.scheduleExpiredTicketNotification(applicationContext)
            }
            is ApiResponse.Error -> {
                when (response.code) {
                    // Only 401 is handled. Any other error code ends in Result.success, just as a
                    // successful fetch does, so WorkManager does not retry and the next periodic
                    // run tries again.
                    401 -> {
                        logoutUser()
                        cancelTicketsRefresh(applicationContext)
                    }
                }
            }
        }
        return Result.success()
    }

    companion object {
        private const val HEARTBEAT_JOB: String = "heartbeat-job"

        private const val PERIOD = 12L
        private const val TOLERANCE = 2L

        @JvmStatic
        fun wakeUpAndRefreshTickets(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Runs every 12 hours, inside a 15-minute flex window at the end of each period, and
            // only while a network is connected.
            val workRequest = PeriodicWorkRequest.Builder(TicketRefreshWorker::class.java,
                PERIOD, TimeUnit.HOURS,
                15L, TimeUnit.MINUTES)
                .addTag(HEARTBEAT_JOB)
                .setConstraints(constraints)
                .build()

            // REPLACE drops any existing job of this name, so every call restarts the 12-hour
            // schedule instead of adding a second job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                HEARTBEAT_JOB, ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }

        @JvmStatic
        fun cancelTicketsRefresh(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(HEARTBEAT_JOB)
        }
    }
}
