/*
 * Checks that startFramework gives a component whose config is the bundled version first. A load
 * followed by the refresh job then replaces it with the server's newer version, which is also
 * written to config.json in the files dir.
 */
package com.fensanix.framework

import com.fensanix.startFramework
import com.fensanix.stopFramework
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
    fun stop() = stopFramework(server)

    @Test
    fun frameworkComponentLoadsTheConfigFromTheAssetThenRefreshesItFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val component = startFramework(server)
        val repository = component.configRepository()

        // the bundled config
        assertEquals(102, component.config().version)
        // The component hands out the same repository instance each time, so the load below
        // updates the config the component serves.
        assertSame(repository, component.configRepository())

        // load() starts refresh as a job. Joining it waits for the server fetch, so the assertions
        // run after the update.
        repository.load(app.filesDir)
        runBlocking { repository.refresh!!.join() }

        assertEquals(103, repository.config.version)
        // The refreshed config is persisted as JSON in the files dir.
        assertTrue(File(app.filesDir, "config.json").readText().contains("\"version\":103"))
    }
}
