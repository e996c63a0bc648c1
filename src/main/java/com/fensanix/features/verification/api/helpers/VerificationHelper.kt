/*
 * Wraps each service call in a coroutine launched in the caller's scope, then passes the response
 * to handleResponse along with the success, error and network-failure callbacks. The returned Job
 * lets the caller cancel a single request, and cancelling the scope cancels all of them. No call
 * here depends on another; the caller chains them by passing links from one response into the next
 * call.
 */
package com.fensanix.features.verification.api.helpers

import com.fensanix.api.SingleHal
import com.fensanix.features.verification.api.TicketingUser
import com.fensanix.features.verification.api.VerificationRequirementsApiEmbeds
import com.fensanix.features.verification.api.VerificationsApiEmbeds
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * Runs the verification calls in the caller's scope; the callbacks run on the main thread and
 * errors are dropped unless a callback is given.
 */
class VerificationHelper @Inject constructor(private val service: VerificationApiService) {

    fun getTicketingUser(
        scope: CoroutineScope,
        retrieved: (TicketingUser) -> Unit,
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getTicketingUser().handleResponse(retrieved, retrieveError, networkError)
    }

    fun getVerificationRequirements(
        href: String,
        scope: CoroutineScope,
        retrieved: (SingleHal<VerificationRequirementsApiEmbeds>) -> Unit,
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        // The href is resolved against the service's base URL, so an absolute link taken from an
        // earlier response works as it is.
        service.getVerificationRequirements(href).handleResponse(retrieved, retrieveError, networkError)
    }

    fun getVerifications(
        href: String,
        scope: CoroutineScope,
        retrieved: (SingleHal<VerificationsApiEmbeds>) -> Unit,
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        // Handles the link the same way as getVerificationRequirements, but returns the
        // verifications body.
        service.getVerifications(href).handleResponse(retrieved, retrieveError, networkError)
    }

    fun resendVerificationEmail(
        href: String,
        scope: CoroutineScope,
        sent: (Unit) -> Unit,
        sendError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        // sent receives Unit because this response has no body to pass on.
        service.resendVerificationEmail(href).handleResponse(sent, sendError, networkError)
    }

    fun postVerificationImage(
        image: MultipartBody.Part,
        scope: CoroutineScope,
        posted: (Unit) -> Unit,
        postError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        // The part is sent unchanged; the caller builds it, including its field name and media
        // type.
        service.postVerificationImage(image).handleResponse(posted, postError, networkError)
    }
}
