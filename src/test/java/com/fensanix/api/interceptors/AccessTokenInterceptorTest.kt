/*
 * Uses a stub server and a started user component to check how the access token is handled. After
 * sign-in, a preferences call carries the token as an access_token query parameter. A call that
 * needs the token comes back as a 401 client error when there is none, and it never reaches the
 * server.
 */
package com.fensanix.api.interceptors

import com.fensanix.api.ApiResponse
import com.fensanix.signIn
import com.fensanix.startUser
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.UserComponent
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccessTokenInterceptorTest {
    private val server = StubServer.start(0)
    private lateinit var user: UserComponent

    @Before
    fun start() {
        user = startUser(server)
    }

    @After
    fun stop() = stopUser(server)

    @Test
    fun addsTheTokenToTheCallsThatNeedIt() {
        user.signIn()
        // The log is cleared after sign-in so that the single recorded request below is the
        // preferences call alone.
        server.requests.clear()
        val provider = user.preferencesUiModule().preferenceProvider().single()

        assertTrue(runBlocking { provider.initialise() })
        // The recorded request is resolved against the server's base URL so that its path and
        // query can be read.
        val call = HttpUrl.get(server.baseUrl()).resolve(server.requests.single())!!
        assertEquals("/users/current/preferences", call.encodedPath())
        assertEquals(user.userRepository().token, call.queryParameter("access_token"))
    }

    @Test
    fun aCallThatRequiresTheTokenFailsAs401WithoutOne() {
        // signIn() is not called here, so the repository holds no token.
        val response = runBlocking { user.userRepository().deleteAccount("correct-horse") }

        assertTrue(response is ApiResponse.ClientError)
        assertEquals(401, (response as ApiResponse.Error).code)
        // The request log is empty, which shows that the 401 was produced before any call went
        // out.
        assertTrue(server.requests.isEmpty())
    }
}
