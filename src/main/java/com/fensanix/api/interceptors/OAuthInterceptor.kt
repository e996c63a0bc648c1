/*
 * Watches responses for a 401 and, when one arrives, signs the user out across the app: every UI
 * module is torn down, a logout prompt is queued in the framework prefs, and the login module
 * restarts the app. The request is sent first and the same response is returned, so callers still
 * see the 401. Account and OAuth calls listed in ignoreRequests are exempt from the sign-out.
 */
package com.fensanix.api.interceptors

import android.content.Context
import com.fensanix.api.model.ErrorResponse
import com.fensanix.features.login.di.LoginUiModule
import com.fensanix.framework.frameworkComponent
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class OAuthInterceptor(context: Context): Interceptor {
    private val appContext = context.applicationContext
    /**
     * Pairs of method and path fragment. A match needs a case-insensitive method and a path that
     * contains the fragment, so POST /api/oauth2/token is ignored while GET /users/current is not.
     */
    private val ignoreRequests = arrayOf(
            "DELETE" to "/users/current",
            "PATCH" to "/users/current",
            "POST" to "/oauth2/",
            )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        return checkInvalidToken(request, response)
    }

    private fun checkInvalidToken(request: Request, response: Response): Response {
        val path = request.url().encodedPath()
        val method = request.method()
        val ignore = ignoreRequests.any { value -> method.equals(value.first, true) && path.contains(value.second) }

        if (ignore)
            return response

        if (response.code() == 401) {
            frameworkComponent()
                    .uiModules().forEach { m -> m.tearDown() }

            frameworkComponent().frameworkPrefs().addLogoutPrompt()

            frameworkComponent()
                    .uiModules().filterIsInstance<LoginUiModule>().firstOrNull()
                    ?.let { m -> m.logoutAndRestart() }
        }

        return response
    }

    /**
     * Reads the body as text and extracts the detail field of an ErrorResponse. Any read or parse
     * failure yields null, and reading the text consumes the body.
     */
    private fun getError(response: Response): String? {
        val content = response.body()?.let { body ->
            try {
                body.string()
            } catch (e: IOException) {
                null
            }
        }
        return if (content == null) null else {
            try {
                val moshi = Moshi.Builder().build()
                val adapter = moshi.adapter(ErrorResponse::class.java)
                adapter.fromJson(content)?.detail
            } catch (e: Exception) {
                null
            }
        }
    }
}
