package com.fensanix.framework

import com.fensanix.framework.api.interceptor.NetworkConnectionInterceptor
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.stubserver.StubServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FrameworkStartTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        server.stop()
        BaseFrameworkApplication.frameworkComponent = null
    }

    @Test
    fun frameworkComponentLoadsTheConfigFromTheAssetThenRefreshesItFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        FrameworkConstants.interceptors.clear()
        FrameworkConstants.interceptors.add(NetworkConnectionInterceptor(app))
        val component = buildFrameworkComponent(app, server.baseUrl())
        val repository = component.configRepository()

        repository.loadDefaults(app.assets.open("config.json"))
        assertEquals(102, component.config().version)
        assertSame(repository, component.configRepository())

        repository.load(app.filesDir)
        runBlocking { repository.refresh!!.join() }

        assertEquals(103, repository.config.version)
        assertTrue(File(app.filesDir, "config.json").readText().contains("\"version\":103"))
    }
}
