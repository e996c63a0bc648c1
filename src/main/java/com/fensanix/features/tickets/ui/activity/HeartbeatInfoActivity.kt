/*
 * Shows when tickets were last refreshed and whether the connection state is good, and lets the
 * user refresh by hand. bindUi reads HeartbeatPreferences to set the title, the status icon and
 * colours, and wires the refresh button; onResume calls it so the screen always reflects stored
 * state. A refresh fetches the user's tickets. On success it records the time, stores the
 * supported tickets and reschedules both notification workers before rebinding; on failure it
 * rebinds and queues an error snackbar.
 */
package com.fensanix.features.tickets.ui.activity

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.notifications.api.service.ExpiredTicketWorker
import com.fensanix.features.notifications.api.service.HeartbeatWorker
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setImageResource
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityHeartbeatAboutBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.puffin.util.filterSupported
import org.joda.time.DateTime
import javax.inject.Inject

class HeartbeatInfoActivity: BaseActivity() {

    override val binding: ActivityHeartbeatAboutBinding by ViewBindingPropertyDelegate(this, ActivityHeartbeatAboutBinding::inflate)

    @Inject
    internal lateinit var heartbeatPreferences: HeartbeatPreferences

    @Inject
    internal lateinit var ticketsService: TicketsApiService

    @Inject
    internal lateinit var ticketsDatabase: TicketsDatabaseSource

    override val injector: (Context) -> Unit = { ticketsComponent(puffinComponent(this@HeartbeatInfoActivity)).inject(this@HeartbeatInfoActivity) }

    override fun bindUi() {

        setDisplayUp(true)

        // Display text for last Heartbeat connection
        heartbeatPreferences.getLastRefreshDate()?.let {
            // With no stored refresh date the title is left untouched, so it keeps whatever text
            // it already had.
            binding.heartbeatTitle.text = heartbeatPreferences.getHeartbeatLastConnectedText(it)
        }


        // The state is good only when all three flags are false; if any one is true, for example
        // timeTravel, the error icon, description and title colour are used.
        val isConnectionGood =
            !heartbeatPreferences.timeTravel() && !heartbeatPreferences.disableTravel() && !heartbeatPreferences.warnUser()

        if (isConnectionGood) {
            binding.heartbeatStatusIcon.setImageResource(
                R.drawable.ic_connection_good,
                resolveColor(R.attr.success_primary, this)
            )
            binding.heartbeatStatusIcon.contentDescription =
                str(R.string.content_description_heartbeat_connection_ok)
            binding.heartbeatTitle.setTextColor(
                resolveColor(R.attr.text_base1_primary, this)
            )
        } else {
            binding.heartbeatStatusIcon.setImageResource(
                R.drawable.ic_connection_bad,
                resolveColor(R.attr.error_primary, this)
            )
            binding.heartbeatStatusIcon.contentDescription =
                str(R.string.content_description_heartbeat_connection_unavailable)
            binding.heartbeatTitle.setTextColor(
                resolveColor(R.attr.error_primary, this)
            )
        }

        // Handle 'Refresh' button
        binding.refreshHeartbeatButton.setOnClickListener {
            PuffinTracker.tappedHeartbeatRefresh(this)

            // The button is hidden for the whole request so it cannot be tapped again until the
            // response handler shows it.
            binding.refreshHeartbeatButton.setVisible(false)
            binding.heartbeatProgressBar.setVisible(true)
            refreshHeartbeat()
        }
        // Every rebind, on resume or after a response, ends with the progress bar hidden.
        binding.heartbeatProgressBar.setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on each resume picks up preference changes made while the screen was away and
        // replaces the earlier click listener.
        bindUi()
    }

    private fun refreshHeartbeat() {
        // launchWhenResumed suspends the block while the activity is not resumed, so the view
        // updates below run only while it is visible.
        lifecycleScope.launchWhenResumed {
            val response = ticketsService.getUserTickets()

            // The views are restored before branching, so every response type returns the screen
            // to its idle layout.
            binding.heartbeatProgressBar.setVisible(false)
            binding.refreshHeartbeatButton.setVisible(true)

            when (response) {
                is ApiResponse.Success -> {
                    // The date is stored before bindUi runs at the end of this branch, so the
                    // title shows the new refresh time.
                    heartbeatPreferences.recordRefreshDate(DateTime())
                    heartbeatPreferences.setDatabaseCleared(false)

                    // A response without embedded tickets saves an empty list. Only supported
                    // tickets are stored, as every other refresh stores them.
                    ticketsDatabase.saveTickets((response.data.embeds?.userTickets ?: arrayListOf()).filterSupported())
                    bindUi()
                    // The workers are rescheduled only after a successful save; error branches
                    // leave existing schedules as they were.
                    HeartbeatWorker.scheduleHeartbeatNotification(context = this@HeartbeatInfoActivity)
                    ExpiredTicketWorker.scheduleExpiredTicketNotification(context = this@HeartbeatInfoActivity)
                }

                is ApiResponse.NetworkError -> {
                    bindUi()
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        str(R.string.generic_network_error),
                        SnackbarUtils.Style.Error
                    )
                }

                is ApiResponse.Error -> {
                    bindUi()
                    // A server-supplied message is shown when present; a null error falls back to
                    // the generic server text.
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        response.error ?: str(R.string.Error_Generic_Server_Error),
                        SnackbarUtils.Style.Error
                    )
                }
            }
        }
    }
}
