/*
 * Builds a ConfigRepository over the real application, an empty operator service and a config
 * service that always returns a fixed answer. The test checks that a failed network refresh leaves
 * a config stored on disk in place, rather than the bundled defaults.
 */
package com.fensanix.config

import com.fensanix.api.ApiResponse
import com.fensanix.api.helper.OperatorApiService
import com.fensanix.config.api.Config
import com.fensanix.config.api.helper.ConfigApiService
import com.fensanix.config.api.repository.ConfigRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun asset() = app.assets.open("config.json")

    /**
     * If the repository launches work on this scope, Dispatchers.Unconfined starts it at once in
     * the calling thread, and the stub answers without suspending.
     */
    private fun repository(answer: ApiResponse<Config>) = ConfigRepository(
        app,
        object : OperatorApiService {},
        object : ConfigApiService {
            override suspend fun getConfig() = answer
        },
        CoroutineScope(Dispatchers.Unconfined)
    )

    @Test
    fun aFailedRefreshKeepsTheStoredCopy() {
        val dir = File(app.filesDir, "cfg").apply { mkdirs() }
        // The stored copy gets version 150 in place of the asset's 102, so the assertion can tell
        // which copy won.
        File(dir, "config.json").writeText(asset().bufferedReader().readText().replace("\"version\": 102", "\"version\": 150"))
        val repository = repository(ApiResponse.NetworkError)

        // The defaults are loaded first and the stored directory second, which is the order under
        // test.
        repository.loadDefaults(asset())
        repository.load(dir)

        assertEquals(150, repository.config.version)
    }
}
