/*
 * Wraps LinesApiService calls for callers that want callbacks instead of suspend functions. Each
 * method launches one coroutine in the caller's scope, awaits the service and passes the response
 * to handleResponse with the three callbacks. The returned Job lets the caller cancel that one
 * request.
 */
package com.fensanix.features.lines.api.helper

import com.fensanix.api.Hal
import com.fensanix.features.lines.Timetable
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.LinesApiEmbeds
import com.fensanix.features.lines.api.LinesApiLinks
import com.fensanix.framework.util.asApiString
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

/**
 * Loads lines, a line and timetables in the given scope; the callbacks run on the main thread.
 */
@Singleton
class LineHelper @Inject constructor(private val service: LinesApiService) {

    /**
     * Error callbacks that are not passed stay null, and retrieved defaults to doing nothing.
     */
    fun getLines(
        scope: CoroutineScope,
        retrieved: (Hal<LinesApiEmbeds, LinesApiLinks>) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getLines().handleResponse(retrieved, retrieveError, networkError)
    }

    fun getLine(
        href: String,
        scope: CoroutineScope,
        retrieved: (Line) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getLine(href).handleResponse(retrieved, retrieveError, networkError)
    }

    /**
     * The timetable at href on the day given; no day means the one the server picks (today).
     */
    fun getTimetable(
        href: String,
        date: LocalDate?,
        scope: CoroutineScope,
        retrieved: (Timetable) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        // A null date stays null, and Retrofit leaves a null @Query value out of the URL;
        // otherwise asApiString formats the day.
        service.getTimetable(href, date?.asApiString()).handleResponse(retrieved, retrieveError, networkError)
    }
}
