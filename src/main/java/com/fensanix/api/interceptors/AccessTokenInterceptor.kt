/*
 * Adds the signed-in user's access token to Retrofit calls whose service method carries
 * RequiresAuth or OptionalAuth, and passes other requests through untouched. The token is read
 * from the user repository on every call, so a login or logout takes effect on the next request. A
 * RequiresAuth call with no token never reaches the network and gets a local 401 instead.
 */
package com.fensanix.api.interceptors

import android.content.Context
import com.fensanix.user.di.userComponent
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Invocation

class AccessTokenInterceptor(context: Context): Interceptor {
    private val appContext = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        // Retrofit tags each request it builds with an Invocation; requests made directly on
        // OkHttp have none and skip the auth logic.
        val invocation = chain.request().tag(Invocation::class.java)

        if (invocation != null) {
            val requiresAuth =
                invocation.method().getAnnotation(RequiresAuth::class.java)
            val optionalAuth =
                invocation.method().getAnnotation(OptionalAuth::class.java)

            if (requiresAuth != null || optionalAuth != null) {
                // A null token becomes an empty string, so the blank checks below cover both a
                // missing and an empty token.
                val token = appContext.userComponent().userRepository().getToken().orEmpty()
                // The request goes out when there is a token, or when auth is only optional; for
                // example, OptionalAuth with no token sends the original URL unchanged.
                if (token.isNotBlank() || optionalAuth != null) {
                    val url = chain.request().url().newBuilder()
                    if (token.isNotBlank())
                        // setQueryParameter replaces any access_token already in the URL rather
                        // than adding a second one.
                        url.setQueryParameter("access_token", token)
                    response =
                        chain.proceed(chain.request().newBuilder().url(url.build()).build())
                } else {
                    if (requiresAuth != null && token.isBlank())
                        // This 401 is built locally, so OAuthInterceptor sees it only if it is
                        // added before this interceptor (outside it in the chain).
                        return Response.Builder()
                            .protocol(Protocol.HTTP_1_1)
                            .request(chain.request())
                            .code(401)
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}".toByteArray()))
                            .addHeader("content-type", "application/json")
                            .message("{}")
                            .build()
                    else
                        response = chain.proceed(chain.request())
                }
            } else {
                response = chain.proceed(chain.request())
            }
        } else {
            response = chain.proceed(chain.request())
        }

        return response
    }

}
