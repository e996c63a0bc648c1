/*
 * Shows the expired-ticket screen and refreshes home-screen widgets when it binds. It offers two
 * ways on: the ticketing entry screen or the top-ups list. Each way starts the next activity and
 * then finishes this one, so it leaves the back stack. Back navigation also goes to the ticketing
 * screen.
 */
package com.fensanix.features.tickets.ui.activity

import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.puffin.databinding.ActivityExpiredTicketBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.PuffinTracker

class ExpiredTicketActivity : BaseActivity() {
    override val binding: ActivityExpiredTicketBinding by ViewBindingPropertyDelegate(this, ActivityExpiredTicketBinding::inflate)

    override fun bindUi() {
        setDisplayUp(true)

        PuffinWidgetUtils.updateWidgets(this)

        binding.viewTickets.setOnClickListener {
            loadViewTicketsActivity()
        }
        binding.ticketBuy.setOnClickListener {
            // Built with no href and fromGift false, so the list opens without a preset category.
            val intent = puffinComponent().ticketsUiModule().createTopupsIntent(this)
            startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        PuffinTracker.currentPage(this)
    }

    /**
     * After the default back handling, the ticketing screen is opened explicitly, so going back
     * lands there.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        loadViewTicketsActivity()
    }

    private fun loadViewTicketsActivity() {
        startActivity(puffinComponent().ticketsUiModule().createTicketingIntent(this))
        finish()
    }
}
