package com.fensanix.features.verification

import com.fensanix.api.SingleHal
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.stopTickets
import com.fensanix.features.verification.api.StepStatus
import com.fensanix.features.verification.api.TicketingUser
import com.fensanix.features.verification.api.VerificationRequirementsApiEmbeds
import com.fensanix.features.verification.api.VerificationsApiEmbeds
import com.fensanix.features.verification.api.helpers.VerificationApiService
import com.fensanix.features.verification.api.helpers.VerificationHelper
import com.fensanix.stubserver.StubServer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The verification calls VerificationActivity makes, through VerificationHelper over the
 * Retrofit service as the puffin component builds it: the ticketing user and its links, the
 * requirements with their workflow steps, the photo upload as VerificationActivity.postPicture
 * sends it, the verification e-mail, and the calls of a signed-out user.
 */
@RunWith(RobolectricTestRunner::class)
class VerificationHelperTest {
    private val server = StubServer.start(0)
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() = stopTickets(server)

    private fun helper(graph: TicketsTestGraph) =
        VerificationHelper(graph.retrofit.create(VerificationApiService::class.java))

    private fun TicketsTestGraph.user(helper: VerificationHelper): TicketingUser {
        var user: TicketingUser? = null
        helper.getTicketingUser(scope, { user = it })
        awaitUntil { user != null }
        return user!!
    }

    private fun TicketsTestGraph.steps(helper: VerificationHelper, href: String): List<Pair<String, StepStatus>> {
        var requirements: SingleHal<VerificationRequirementsApiEmbeds>? = null
        helper.getVerificationRequirements(href, scope, { requirements = it })
        awaitUntil { requirements != null }
        return requirements!!.embeds!!.requirements.single().embeds.workflows.single().steps.map { it.title to it.status }
    }

    @Test
    fun aCroppedPhotoUploadsAsTheImageFieldAndMovesTheWorkflowOn() {
        val graph = TicketsTestGraph(server, token = "token-photo")
        val helper = helper(graph)

        val before = graph.user(helper)
        assertNull(before.currentImage)
        val requirementsHref = before.links.verificationRequirementsLink!!.href
        assertEquals(
            // the visit waits on the photo; the e-mail can be done at once
            listOf("Add your photo" to StepStatus.NEXT, "Show your photo ID" to StepStatus.TODO, "Confirm your e-mail" to StepStatus.NEXT),
            graph.steps(helper, requirementsHref)
        )

        // as VerificationActivity.postPicture builds the part from the cropped file
        val file = File(graph.app.cacheDir, "cropped").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4)) }
        val part = MultipartBody.Part.createFormData("image", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        var posted = false
        helper.postVerificationImage(part, scope, { posted = true })
        graph.awaitUntil { posted }

        val after = graph.user(helper)
        assertEquals("ticketing/users/current/image", after.currentImage)
        val steps = graph.steps(helper, requirementsHref)
        assertEquals(listOf(StepStatus.DONE, StepStatus.NEXT, StepStatus.NEXT), steps.map { it.second })

        var verifications: SingleHal<VerificationsApiEmbeds>? = null
        helper.getVerifications(after.verifications!!, scope, { verifications = it })
        graph.awaitUntil { verifications != null }
        val active = verifications!!.embeds!!.verifications.single()
        assertEquals("Photo card", active.title)
        assertTrue(active.expires.isAfter(LocalDate.now()))
    }

    @Test
    fun theVerificationEmailIsSentAgainFromItsStepLink() {
        val graph = TicketsTestGraph(server, token = "token-email")
        val helper = helper(graph)
        val requirementsHref = graph.user(helper).links.verificationRequirementsLink!!.href

        var requirements: SingleHal<VerificationRequirementsApiEmbeds>? = null
        helper.getVerificationRequirements(requirementsHref, scope, { requirements = it })
        graph.awaitUntil { requirements != null }
        val emailStep = requirements!!.embeds!!.requirements.single().embeds.workflows.single().steps.last()
        assertEquals("Send the e-mail again", emailStep.links.notification!!.title)

        var sent = false
        helper.resendVerificationEmail(emailStep.links.notification!!.href, scope, { sent = true })
        graph.awaitUntil { sent }
        assertEquals(StepStatus.DONE, graph.steps(helper, requirementsHref).last().second)
    }

    @Test
    fun aSignedOutUserGetsTheErrorCallbackAndNoUpload() {
        val graph = TicketsTestGraph(server)
        val helper = helper(graph)
        var error: Pair<String?, Int>? = null
        helper.getTicketingUser(scope, { throw AssertionError("no user when signed out") }, { message, code -> error = message to code })
        graph.awaitUntil { error != null }
        assertEquals(401, error!!.second)

        val part = MultipartBody.Part.createFormData("image", "cropped", RequestBody.create(MediaType.parse("image/*"), byteArrayOf(1)))
        var uploadError: Int? = null
        helper.postVerificationImage(part, scope, { throw AssertionError("no upload when signed out") }, { _, code -> uploadError = code })
        graph.awaitUntil { uploadError != null }
        assertEquals(401, uploadError)
    }
}
