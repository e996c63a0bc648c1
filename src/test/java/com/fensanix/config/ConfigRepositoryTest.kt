package com.fensanix.config

import com.fensanix.api.ApiResponse
import com.fensanix.api.helper.OperatorApiService
import com.fensanix.config.api.Config
import com.fensanix.config.api.helper.ConfigApiService
import com.fensanix.config.api.repository.ConfigRepository
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun asset() = app.assets.open("config.json")

    private fun repository(answer: ApiResponse<Config>) = ConfigRepository(
        app,
        object : OperatorApiService {},
        object : ConfigApiService {
            override suspend fun getConfig() = answer
        },
        CoroutineScope(Dispatchers.Unconfined)
    )

    @Test
    fun configComesFromTheAssetThenTheStoredCopyThenTheServer() {
        val dir = File(app.filesDir, "cfg").apply { mkdirs() }
        File(dir, "config.json").writeText(asset().bufferedReader().readText().replace("\"version\": 102", "\"version\": 150"))
        val server = JsonConverter.addAdapters(Moshi.Builder()).build().adapter(Config::class.java)
            .fromJson(asset().bufferedReader().readText())!!.apply { version = 200 }
        val repository = repository(ApiResponse.Success(server))

        repository.loadDefaults(asset())
        assertEquals(102, repository.config.version)

        repository.load(dir)
        runBlocking { repository.refresh!!.join() }
        assertEquals(200, repository.config.version)
        // the server's config is stored for the next start
        assertTrue(File(dir, "config.json").readText().contains("\"version\":200"))
    }

    @Test
    fun aFailedRefreshKeepsTheStoredCopy() {
        val dir = File(app.filesDir, "cfg2").apply { mkdirs() }
        File(dir, "config.json").writeText(asset().bufferedReader().readText().replace("\"version\": 102", "\"version\": 150"))
        val repository = repository(ApiResponse.NetworkError)

        repository.loadDefaults(asset())
        repository.load(dir)

        assertEquals(150, repository.config.version)
    }
}
