package com.fensanix.api.interceptors

import com.fensanix.RecordingInterceptor
import com.fensanix.UserTestApplication
import com.fensanix.api.ApiResponse
import com.fensanix.signIn
import com.fensanix.startUser
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.UserComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = UserTestApplication::class)
class AccessTokenInterceptorTest {
    private val server = StubServer.start(0)
    private val calls = RecordingInterceptor()
    private lateinit var user: UserComponent

    @Before
    fun start() {
        user = startUser(server, calls)
    }

    @After
    fun stop() = stopUser(server)

    @Test
    fun addsTheTokenToTheCallsThatNeedIt() {
        user.signIn()
        calls.urls.clear()
        val provider = user.preferencesUiModule().preferenceProvider().single()

        assertTrue(runBlocking { provider.initialise() })
        val call = calls.urls.single()
        assertEquals("/users/current/preferences", call.encodedPath())
        assertEquals(user.userRepository().token, call.queryParameter("access_token"))
    }

    @Test
    fun aCallThatRequiresTheTokenFailsAs401WithoutOne() {
        val response = runBlocking { user.userRepository().deleteAccount("correct-horse") }

        assertTrue(response is ApiResponse.ClientError)
        assertEquals(401, (response as ApiResponse.Error).code)
        assertTrue(calls.urls.isEmpty())
    }
}
