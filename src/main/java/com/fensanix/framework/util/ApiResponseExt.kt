/*
 * Extensions that send an ApiResponse to callbacks on the main thread, wrap values and HAL embeds
 * as successful responses, and show error snackbars on a BaseActivity. handleResponse returns its
 * receiver, so the caller can keep handling the same response.
 */
package com.fensanix.framework.util

import android.util.Log
import android.view.View
import com.fensanix.api.ApiResponse
import com.fensanix.api.Embeds
import com.fensanix.api.Hal
import com.fensanix.api.Links
import com.fensanix.api.SingleHal
import com.fensanix.api.asHal
import com.fensanix.framework.R
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils.queueSnackbar
import com.fensanix.locales.str
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T : Any> ApiResponse<T>.handleResponse(
    retrieved: (T) -> Unit = { msg -> Log.e("Client", "Unknown Response $msg") },
    retrieveError: ((String?, Int) -> Unit)? = null,
    networkError: (() -> Unit)? = null): ApiResponse<T> {

    // Each branch switches to Dispatchers.Main before calling its callback. A missing error or
    // network callback makes that branch do nothing, and any other subtype reports error null with
    // code -1.
    when(this) {
        is ApiResponse.Success -> withContext(Dispatchers.Main) { retrieved.invoke(this@handleResponse.data) }
        is ApiResponse.ClientError, is ApiResponse.ServerError -> withContext(Dispatchers.Main) {
            val response = this@handleResponse as ApiResponse.Error
            retrieveError?.invoke(response.error, response.code)
        }
        is ApiResponse.NetworkError -> withContext(Dispatchers.Main) { networkError?.invoke() }
        else -> withContext(Dispatchers.Main) { retrieveError?.invoke(null, -1) }
    }
    return this
}

/**
 * A null receiver stays null, so a Success is made only when there is a value; for example
 * "x".asSuccess() gives Success("x").
 */
fun <T : Any> T?.asSuccess() = this?.let { this.let { ApiResponse.Success(it) } }

fun <E : Embeds> E.asHalResponse(): ApiResponse<SingleHal<E>> =
        this.asHal().let {
            ApiResponse.Success(it)
        }

fun <E : Embeds, L : Links> Pair<E, L>.asHalResponse(): ApiResponse.Success<Hal<E, L>>
        = this.asHal().let { ApiResponse.Success(it) }

fun ApiResponse.NetworkError.showSnackbar(activity: BaseActivity, action: (View) -> Unit) {
    // The snackbar is shown indefinitely with a retry action, so it stays until the user acts on
    // it or it is dismissed.
    queueSnackbar(activity.snackbar, str(R.string.generic_network_error),
            str(R.string.common_retry), action, SnackbarUtils.Style.Error, Snackbar.LENGTH_INDEFINITE)
}

fun ApiResponse.Error.showSnackbar(activity: BaseActivity) {
    activity.apply {
        snackbar.apply {
            // Uses the generic server error text when the response carries no message.
            queueSnackbar(this, error ?: str(R.string.Error_Generic_Server_Error), SnackbarUtils.Style.Error)
        }
    }
}

/** The same snackbars, for callers that pass the error. */
@JvmName("showNetworkErrorSnackbar")
fun showSnackbar(error: ApiResponse.NetworkError, activity: BaseActivity, action: (View) -> Unit) =
        error.showSnackbar(activity, action)

@JvmName("showErrorSnackbar")
fun showSnackbar(error: ApiResponse.Error, activity: BaseActivity) = error.showSnackbar(activity)
