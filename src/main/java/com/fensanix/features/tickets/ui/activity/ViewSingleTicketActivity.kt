package com.fensanix.features.tickets.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.tickets.api.InitBarcode
import com.fensanix.features.tickets.api.TicketStatus
import com.fensanix.features.tickets.api.TicketerBarcode
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.api.helpers.TicketsHelper
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.verification.api.helpers.VerificationHelper
import com.fensanix.features.verification.ui.activity.VerificationActivity
import com.fensanix.features.vouchers.ui.activity.VoucherGiftActivity
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.framework.util.asClockDisplay
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityViewSingleTicketBinding
import com.fensanix.puffin.databinding.IncludeCountdownContainerBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.BarcodeUtils
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.puffin.util.generateBarcodeData
import com.squareup.picasso.Picasso
import javax.inject.Inject
import org.bouncycastle.util.encoders.Base64
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * Shows one of the user's tickets. While it is active: the security word of the moment, the
 * barcode (drawn again every second, its transient record signed with the ticket's key), the
 * device clock and the time left; an expiring ticket moves on to the expired screen. Before: the
 * activation, gifting and verification. Travel disabled by the heartbeat, a wrong clock or a
 * ticket no longer stored shows nothing to travel on.
 */
class ViewSingleTicketActivity : BaseActivity() {

    @Inject
    internal lateinit var ticketsSource: TicketsDatabaseSource

    @Inject
    internal lateinit var ticketsHelper: TicketsHelper

    @Inject
    internal lateinit var heartbeatPreferences: HeartbeatPreferences

    @Inject
    internal lateinit var pictureHelper: VerificationHelper

    override val binding: ActivityViewSingleTicketBinding by ViewBindingPropertyDelegate(this, ActivityViewSingleTicketBinding::inflate)

    override val injector: (Context) -> Unit = { puffinComponent().ticketsComponent().inject(this) }

    private val countdown by lazy { IncludeCountdownContainerBinding.bind(binding.root.findViewById(R.id.countdown_container)) }
    private val activating by lazy { CustomProgressDialog(this, str(R.string.activate_ticket_activate)) }

    private val ticker = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // Posted first, so that renderTime's removeCallbacks at expiry stops the tick.
            ticker.postDelayed(this, TICK_MILLIS)
            renderTime()
        }
    }

    private var ticketId: String = ""
    private var ticket: UserTicket? = null
    private var activateOnLaunch = false
    /** Whether the ticket was last rendered as active, so that the clock counts down to its expiry. */
    private var counting = false

    override fun bindArguments(args: Bundle?) {
        ticketId = args?.getString(EXTRA_TICKET).orEmpty()
        activateOnLaunch = args?.getBoolean(EXTRA_ACTIVATE_LAUNCH, false) ?: false
    }

    override fun bindUi() {
        setDisplayUp(true)
        binding.activateDisplayTicket.setOnClickListener { confirmActivation() }
        binding.giftTicket.setOnClickListener {
            startActivity(Intent(this, VoucherGiftActivity::class.java).putExtra(VoucherGiftActivity.EXTRA_TICKET_ID, ticketId))
        }
        binding.getVerifiedButton.setOnClickListener {
            startActivity(Intent(this, VerificationActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        PuffinTracker.currentPage(this)
        // Read again on each return: an activation or a refresh elsewhere may have changed it,
        // and a cleared store (signed out, travel disabled) leaves nothing to show.
        ticket = ticketsSource.getTicket(ticketId)
        if (ticket == null || heartbeatPreferences.disableTravel() || heartbeatPreferences.timeTravel()) {
            startActivity(puffinComponent().ticketsUiModule().createTicketingIntent(this))
            finish()
            return
        }
        render()
        if (activateOnLaunch) {
            activateOnLaunch = false
            if (ticket?.statusForTicket == TicketStatus.INACTIVE) confirmActivation()
        }
        ticker.post(tick)
    }

    override fun onPause() {
        ticker.removeCallbacks(tick)
        binding.wordContainer.stop()
        super.onPause()
    }

    private fun render() {
        val ticket = ticket ?: return
        val status = ticket.statusForTicket
        title = ticket.topup.title
        binding.ticketName.text = ticket.topup.title
        binding.ticketDescription.text = ticket.topup.description

        binding.passengerClassPassengers.text = ticket.passengers.orEmpty()
        binding.passengerClassPassengers.setVisible(!ticket.passengers.isNullOrBlank())
        binding.passengerClasses.setPassengerClasses(ticket.passengerClasses.orEmpty(), showSingle = true)
        binding.activateSchedule.text = ticket.activateScheduleDescription.orEmpty()
        binding.activateSchedule.setVisible(status == TicketStatus.INACTIVE && !ticket.activateScheduleDescription.isNullOrBlank())
        binding.activateFixedDate.setVisible(false)

        val unverified = ticket.verificationRequirements.orEmpty().isNotEmpty()
        binding.verificationRequiredWarning.setVisible(unverified)
        val picture = ticket.verifiedImageLink.orEmpty()
        binding.verificationContainer.setVisible(unverified || picture.isNotEmpty())
        binding.getVerifiedButton.setVisible(unverified)
        binding.userPicture.setVisible(picture.isNotEmpty())
        if (picture.isNotEmpty()) Picasso.with(this).load(picture).into(binding.userPicture)

        val giftable = status == TicketStatus.INACTIVE && !ticket.convertToVoucherLink.isNullOrEmpty()
        binding.giftTicketContainer.setVisible(giftable)
        binding.noGiftTicketContainer.setVisible(status == TicketStatus.INACTIVE && !giftable)
        binding.giftDivider.setVisible(status == TicketStatus.INACTIVE)

        binding.activateDisplayTicket.setVisible(status == TicketStatus.INACTIVE && !unverified && ticket.activateLink != null)

        val active = status == TicketStatus.ACTIVE
        counting = active
        binding.wordContainer.setVisible(active)
        binding.qrCode.setVisible(active && ticket.currentWord != null)
        binding.currentTime.setVisible(active)
        countdown.root.setVisible(active)
        binding.countdownDivider.setVisible(active)
        if (active) binding.wordContainer.start() else binding.wordContainer.stop()

        binding.ticketActivationStatusExpiry.text = when (status) {
            TicketStatus.ACTIVE -> str(R.string.Ticket_Expires) + " " + ticket.expiry.withZone(DateTimeZone.getDefault()).asAbsoluteDisplay()
            TicketStatus.INACTIVE -> str(R.string.Ticket_Activate_To_Travel)
            TicketStatus.EXPIRED -> str(R.string.Ticket_Has_Expired)
        }
        renderTime()
    }

    /**
     * Once a second: the clock, the time left, the word of the moment and a freshly signed
     * barcode. A ticket that has just expired goes to the expired screen.
     */
    private fun renderTime() {
        val ticket = ticket ?: return
        // Its status is no longer active once the time is up, so the check is on how it was shown.
        if (!counting) return
        val now = DateTime.now()
        if (!ticket.expiry.isAfter(now)) {
            ticker.removeCallbacks(tick)
            startActivity(puffinComponent().ticketsUiModule().createExpiredTicketIntent(this))
            finish()
            return
        }
        binding.currentTime.text = now.asClockDisplay()

        val left = Period(now, ticket.expiry, PeriodType.dayTime())
        countdown.days.text = left.days.toString()
        countdown.hours.text = "%02d".format(left.hours)
        countdown.minutes.text = "%02d".format(left.minutes)
        countdown.seconds.text = "%02d".format(left.seconds)

        // Without a word for now the ticket can't be shown to travel on
        val word = ticket.currentWord
        binding.wordContainer.word = word?.word ?: str(R.string.no_words_ticket_warning)
        binding.qrCode.setVisible(word != null)
        if (word != null) barcode(ticket, now)?.let { binding.qrCode.setImageBitmap(it) }
    }

    /**
     * "init": an Aztec code of the static record and a transient record (key version, seconds
     * since activation, validity) signed now. "ticketer": a QR code of the payload and the time,
     * signed with the key whose window holds now; with no such key there is no barcode.
     */
    private fun barcode(ticket: UserTicket, now: DateTime): Bitmap? = when (val barcode = ticket.barcode) {
        is InitBarcode -> BarcodeUtils.generateAztecCode(BARCODE_SIZE, barcode.generateBarcodeData(ticket.activationDate!!, now))
        is TicketerBarcode -> barcode.keys.firstOrNull { !it.start.isAfter(now) && it.end.isAfter(now) }?.let { key ->
            val record = barcode.payload + "." + BarcodeUtils.dateTimeToString(now)
            val signed = String(Base64.encode(BarcodeUtils.signECDSA(key.key, record.toByteArray())))
            BarcodeUtils.generateQrCode("$record.${barcode.signature}.$signed", BARCODE_SIZE)
        }
        else -> null
    }

    private fun confirmActivation() {
        AlertDialog.Builder(this)
            .setTitle(R.string.activate_ticket_activate_ticket)
            .setMessage(R.string.Ticket_Activate_Message)
            .setPositiveButton(R.string.activate_ticket_activate) { _, _ -> activate() }
            .setNegativeButton(R.string.generic_cancel, null)
            .show()
    }

    private fun activate() {
        val link = ticket?.activateLink ?: return
        activating.show()
        ticketsHelper.activateTicket(link, lifecycleScope, { activated ->
            activating.dismiss()
            // The stored copy is replaced, so the list and the widget show it as active
            ticketsSource.saveTickets(ticketsSource.tickets.map { if (it.id == activated.id) activated else it })
            PuffinWidgetUtils.updateWidgets(this)
            ticket = activated
            render()
        }, { error, _ ->
            activating.dismiss()
            SnackbarUtils.queueSnackbar(snackbar, error ?: str(R.string.Error_Generic_Server_Error), SnackbarUtils.Style.Error)
        }, {
            activating.dismiss()
            SnackbarUtils.queueSnackbar(snackbar, str(R.string.generic_network_error), SnackbarUtils.Style.Error)
        })
    }

    companion object {
        const val EXTRA_TICKET = "selected_ticket"
        const val EXTRA_ACTIVATE_LAUNCH = "EXTRA_ACTIVATE_LAUNCH"
        const val EXTRA_WIDGET_LAUNCH = "EXTRA_WIDGET_LAUNCH"

        private const val TICK_MILLIS = 1000L
        private const val BARCODE_SIZE = 600
    }
}
