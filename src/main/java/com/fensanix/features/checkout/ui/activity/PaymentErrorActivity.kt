/*
 * Shows a failed-payment screen with a button that goes to the user's tickets. newIntent stores an
 * error code extra, onCreate reads it, and populateUi picks the message and wires the button. The
 * button starts the ticketing screen with CLEAR_TOP and then finishes this screen, so back
 * navigation does not return here.
 */
package com.fensanix.features.checkout.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityPaymentErrorBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker

/**
 * Show the user the failed payment message and a link to their tickets
 */

class PaymentErrorActivity : BaseActivity() {

    override val binding by ViewBindingPropertyDelegate(this, ActivityPaymentErrorBinding::inflate)

    private lateinit var errorCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fromIntent = intent.extras?.getString(EXTRA_ERROR_CODE, "")
        errorCode = fromIntent!!

        populateUi()
    }

    override fun onResume() {
        super.onResume()
        PuffinTracker.currentPage(this)
    }

    private fun populateUi() {
        // Only the exact ERROR_RESOURCE code shows the failure reason; any other code, including
        // "", leaves the message blank.
        val description = if (errorCode == ERROR_RESOURCE) {
            str(R.string.Purchase_Payment_Failed_Reason)
        } else ""

        binding.errorMessage.text = description

        binding.viewTickets.setOnClickListener {
            // With CLEAR_TOP, if the ticketing activity is already in the task, the activities
            // above it are removed instead of a second copy being stacked.
            startActivity(puffinComponent().ticketsUiModule().createTicketingIntent((it as Button).context).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            // Removes this error screen from the back stack.
            finish()
        }
    }

    companion object {

        @JvmStatic
        fun newIntent(context: Context, errorType: String): Intent {
            val intent = Intent(context, PaymentErrorActivity::class.java)
            intent.putExtra(EXTRA_ERROR_CODE, errorType)
            return intent
        }

        const val EXTRA_ERROR_CODE = "extra.error_code"
        const val ERROR_RESOURCE = "error_resource"
    }
}
