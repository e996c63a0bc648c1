// Part of the stand-in for the Stripe Android SDK (payments are not rebuilt here): the screen a
// payment confirmation starts for its result. It hands back the outcome Stripe.confirmPayment put
// in its intent and closes at once. The app's manifest declares it, as the SDK's manifest would.
package com.stripe.android.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class PaymentRelayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtras(intent))
        finish()
    }
}
