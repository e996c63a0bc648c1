/*
 * Compares the device clock with the server time taken from the Date header of a request to the
 * API URL, and publishes the verdict in a state flow that holds null until a check finishes. A
 * failed fetch or parse yields Ok; otherwise Ok needs under a minute of drift and the
 * Europe/London default zone, else Invalid.
 */
package com.fensanix.features.tickets.api.repository

import android.util.Log
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.di.FrameworkConstants
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Minutes

@FeatureScope
class DateTimeRepository @Inject constructor() {

    /**
     * Parent for each check's body, swapped in by withContext(job) in place of the launching
     * coroutine's job.
     */
    private val job = Job()

    sealed class ClientState {
        object Ok : ClientState()
        class Invalid(val timezoneExpected: Boolean, val expected: DateTime, val current: DateTime) : ClientState()
    }

    /**
     * Ok is one object, so repeated Ok emissions are conflated, while each Invalid is a new
     * instance and reaches collectors.
     */
    private val _clientTimeState: MutableStateFlow<ClientState?> = MutableStateFlow(null)
    val clientTimeState: Flow<ClientState?>
        get() = _clientTimeState

    fun checkDateTime(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            withContext(job) {
                val serverOnAsync: Deferred<String?> = getServerTimeAsync()
                var serverOnText: String? = serverOnAsync.await()

                // Null means the request failed, was not successful or had no Date header; the
                // clock is then reported Ok rather than Invalid.
                if (serverOnText == null) {
                    _clientTimeState.emit(ClientState.Ok)
                    return@withContext
                }

                var serverDateTime: DateTime
                try {
                    // Locale.ENGLISH keeps day and month names parseable whatever the device
                    // locale is.
                    val parser = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
                    val parseDate = parser.parse(serverOnText)
                    serverDateTime = DateTime(parseDate.time)
                }
                catch (e: Exception) {
                    Log.w("DateTimeCheckUtil", "parse error", e)
                    FrameworkConstants.defaultTracker?.logException(e)
                    _clientTimeState.emit(ClientState.Ok)
                    return@withContext
                }

                // The client is valid only within a minute of server time and in the Europe/London zone
                var clientDateTime = DateTime()
                // minutesBetween truncates, so 59 seconds of drift gives 0 and passes, while 61
                // seconds gives 1 and fails.
                var diffInMin = Math.abs(Minutes.minutesBetween(clientDateTime, serverDateTime).minutes)
                val utcDateTimeZone = DateTimeZone.forID("Europe/London")
                // Plain ID string comparison, so an alias zone such as GB does not count as a
                // match.
                val sameUTCZone = utcDateTimeZone.id == TimeZone.getDefault().id
                if (diffInMin < 1 && sameUTCZone) {
                    _clientTimeState.emit(ClientState.Ok)
                } else {
                    _clientTimeState.emit(ClientState.Invalid(sameUTCZone, serverDateTime, clientDateTime))
                }
            }
        }
    }

    private suspend fun getServerTimeAsync(): Deferred<String?> {
        // withContext waits for its async child, so the returned Deferred is already complete and
        // await in checkDateTime returns at once.
        return withContext(Dispatchers.IO) {
            async {
                val httpClient = OkHttpClient()
                val request = Request.Builder().url(FrameworkConstants.apiUrl).build()
                var response: Response? = null
                try {
                    response = httpClient.newCall(request).execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Only the status and headers are read, and both stay available once the body is closed.
                response?.close()

                if (response == null) {
                    return@async null
                }
                if (!response.isSuccessful) {
                    return@async null
                }
                // Server time comes from the HTTP Date header of the API response
                val serverTime = response.header("Date") ?: ""
                if (serverTime.isEmpty()) {
                    return@async null
                }
                serverTime
            }
        }
    }
}
