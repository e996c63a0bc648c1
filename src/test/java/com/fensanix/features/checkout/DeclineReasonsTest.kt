/*
 * Launches the decline-reasons screen with a decline code and a card flag, then checks the title
 * and reason text it builds and that its customer-services button starts another screen. The stub
 * server is created with each test instance, wired in by startPasses before any screen is
 * launched, and stopped after the test.
 */
package com.fensanix.features.checkout

import android.view.View
import android.widget.TextView
import com.fensanix.features.checkout.ui.activity.DeclineReasonsActivity
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The decline reasons: a payment's known code first, then what else declines a payment; a card
 * that could not be added has its own reasons; customer services are a tap away.
 */
@RunWith(RobolectricTestRunner::class)
class DeclineReasonsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a server of its own.
     */
    private val server = StubServer.start(0)

    @After
    fun stop() = stopPasses(server)

    /**
     * Builds the screen's own intent from the code and the card flag, so by default the screen is
     * opened as a payment decline.
     */
    private fun reasons(code: String, card: Boolean = false): DeclineReasonsActivity =
        launch(DeclineReasonsActivity::class.java, DeclineReasonsActivity.getIntent(RuntimeEnvironment.getApplication(), code, card))

    @Test
    fun aDeclinedPaymentsReasonComesFirstAndCustomerServicesAreATapAway() {
        startPasses(server)
        val declined = reasons("card_declined")
        assertEquals(str(R.string.declined_payment_title), declined.findViewById<TextView>(R.id.decline_reasons_title).text.toString())
        // A known code gives a bulleted line for that code, then a blank line, then the general
        // payment reasons.
        assertEquals(
            "• " + str(R.string.error_card_declined) + "\n\n" + str(R.string.declined_reasons_payment),
            declined.findViewById<TextView>(R.id.decline_reasons).text.toString()
        )
        declined.findViewById<View>(R.id.decline_customer_services_button).performClick()
        assertNotNull(shadowOf(declined).nextStartedActivity)

        // The code "402" gets no bulleted line here, which leaves only the general payment
        // reasons.
        assertEquals(str(R.string.declined_reasons_payment), reasons("402").findViewById<TextView>(R.id.decline_reasons).text.toString())
        // With card set, even an empty code yields the card title and the card reasons instead of
        // the payment ones.
        val card = reasons("", card = true)
        assertEquals(str(R.string.declined_title), card.findViewById<TextView>(R.id.decline_reasons_title).text.toString())
        assertEquals(str(R.string.declined_reasons_card), card.findViewById<TextView>(R.id.decline_reasons).text.toString())
    }
}
