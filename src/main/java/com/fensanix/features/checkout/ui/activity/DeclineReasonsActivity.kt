/*
 * Explains why adding a card or making a payment was declined, then lets the user open a feedback
 * form. getIntent packs a card-error flag and an error code into extras, and onCreate reads them
 * back after injection. For a card error the screen shows fixed card texts. Otherwise a known
 * payment error code is turned into a bulleted, localized reason placed before a general payment
 * text. The same two values also label the feedback form, and each resume reports the page to the
 * tracker.
 */
package com.fensanix.features.checkout.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityDeclineReasonsBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker

/**
 * Show the user the failed transaction description and a link to customer services for further help
 */

class DeclineReasonsActivity : BaseActivity() {

    override val binding by ViewBindingPropertyDelegate(this, ActivityDeclineReasonsBinding::inflate)

    /**
     * Kept as fields because the click listener reads them after onCreate has returned.
     */
    private var cardError = false
    private var errorCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        puffinComponent().checkoutComponent().inject(this)

        setDisplayUp(true)

        cardError = intent.getBooleanExtra(EXTRA_ADD_CARD_ERROR, false)
        // A missing code becomes "", which lands in the else branch below and adds no bullet.
        errorCode = intent.getStringExtra(EXTRA_REASON).orEmpty()

        if (cardError) {
            binding.declineReasonsTitle.setText(R.string.declined_title)
            binding.declineReasons.setText(R.string.declined_reasons_card)
        } else {
            binding.declineReasonsTitle.setText(R.string.declined_payment_title)

            // For example, "expired_card" gives "• " + the expired-card text + a blank line + the
            // general text; an unknown or empty code gives only the general text.
            val reasons = when (errorCode) {
                "payment_intent_authentication_failure" -> "• " + str(R.string.error_payment_intent_authentication_failure) + "\n\n"
                "card_declined" -> "• " + str(R.string.error_card_declined) + "\n\n"
                "payment_intent_incompatible_payment_method" -> "• " + str(R.string.error_payment_intent_incompatible_payment_method) + "\n\n"
                "balance_insufficient" -> "• " + str(R.string.error_balance_insufficient) + "\n\n"
                "expired_card" -> "• " + str(R.string.error_expired_card) + "\n\n"
                "payment_intent_payment_attempt_failed" -> "• " + str(R.string.error_payment_intent_payment_attempt_failed) + "\n\n"
                else -> ""
            } + str(R.string.declined_reasons_payment)

            binding.declineReasons.text = reasons
        }

        binding.declineCustomerServicesButton.setOnClickListener {
            // The last argument tells the two error kinds apart, for example "Payment error code:
            // card_declined".
            FeedbackUtils.openFeedbackForm(
                it.context,
                "DeclineReasonsActivity",
                if (cardError) "New card error" else "Payment error code: $errorCode"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only on first display.
        PuffinTracker.currentPage(this)
    }

    companion object {

        const val EXTRA_ADD_CARD_ERROR = "ADD_CARD_ERROR"
        const val EXTRA_REASON = "extra.reason"

        @JvmStatic
        fun getIntent(context: Context, errorCode: String, addCardError: Boolean = false): Intent {
            val intent = Intent(context, DeclineReasonsActivity::class.java)
            intent.putExtra(EXTRA_ADD_CARD_ERROR, addCardError)
            intent.putExtra(EXTRA_REASON, errorCode)
            // Android requires NEW_TASK when an activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
