/*
 * Error callback that prints the stack trace, then logs an IOException to the default tracker and
 * runs the network callback. Any other error sends its problem JSON and HTTP status to the
 * response callback. Either callback is skipped when null.
 */
package com.fensanix.framework.util

import com.fensanix.api.model.ErrorResponse
import com.fensanix.framework.di.FrameworkConstants
import java.io.IOException

internal class HandleHttpErrorHandler(
    private val network: (() -> Unit)?,
    private val response: ((ErrorResponse?, Int) -> Unit)?
) : (Throwable) -> Unit {

    override fun invoke(it:Throwable) {
        it.printStackTrace()
        when (it) {
            is IOException -> {
                FrameworkConstants.defaultTracker?.logException(it)
                network?.invoke()
            }
            else -> response?.invoke(it.asProblemJson(), it.asHttpStatusCode())
        }
    }
}
