// Part of the stand-in for the Stripe Android SDK's Google Pay launcher (Google Pay needs Play
// services, which Robolectric lacks; payments are not rebuilt here): only the members this app
// calls. It reports Google Pay not ready and present() fails, unless a test has set the stand-in
// to paid (StandIn); then it is ready and present() gives a payment method.
package com.stripe.android.googlepaylauncher

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.stripe.android.StandIn
import com.stripe.android.model.PaymentMethod
import java.util.concurrent.atomic.AtomicInteger

class GooglePayPaymentMethodLauncher private constructor(
    private val readyCallback: (Boolean) -> Unit,
    private val resultCallback: (Result) -> Unit
) {
    /** The ready callback is called once, after the screen's creation step. */
    constructor(
        activity: ComponentActivity,
        config: Config,
        readyCallback: (Boolean) -> Unit,
        resultCallback: (Result) -> Unit
    ) : this(readyCallback, resultCallback)

    constructor(
        fragment: Fragment,
        config: Config,
        readyCallback: (Boolean) -> Unit,
        resultCallback: (Result) -> Unit
    ) : this(readyCallback, resultCallback)

    private val main = Handler(Looper.getMainLooper())

    init {
        main.post { readyCallback(StandIn.paid) }
    }

    /** Shows Google Pay's sheet for the amount (in the currency's smallest unit). */
    @Suppress("UNUSED_PARAMETER")
    fun present(currencyCode: String, amount: Int = 0) {
        main.post {
            resultCallback(
                if (StandIn.paid) Result.Completed(PaymentMethod("pm_google_pay_${methods.incrementAndGet()}"))
                else Result.Failed(IllegalStateException("Google Pay is not available"))
            )
        }
    }

    class Config @JvmOverloads constructor(
        val environment: GooglePayEnvironment,
        val merchantCountryCode: String,
        val merchantName: String,
        val isEmailRequired: Boolean = false,
        val billingAddressConfig: BillingAddressConfig = BillingAddressConfig()
    )

    class BillingAddressConfig @JvmOverloads constructor(val isRequired: Boolean = false)

    sealed class Result {
        class Completed(val paymentMethod: PaymentMethod) : Result()
        class Failed(val error: Throwable) : Result()
        object Canceled : Result()
    }

    private companion object {
        val methods = AtomicInteger()
    }
}
