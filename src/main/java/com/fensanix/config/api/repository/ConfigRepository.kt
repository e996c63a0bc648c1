package com.fensanix.config.api.repository

import android.content.Context
import com.fensanix.api.ApiResponse
import com.fensanix.api.helper.OperatorApiService
import com.fensanix.config.api.Config
import com.fensanix.config.api.helper.ConfigApiService
import com.fensanix.framework.di.SharedAppScope
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The current config: the bundled defaults, then the copy stored in the files directory, then
 * the server's, which is stored for the next start.
 */
@Singleton
class ConfigRepository @Inject constructor(
    private val context: Context,
    private val operatorApiService: OperatorApiService,
    private val configApiService: ConfigApiService,
    @SharedAppScope private val scope: CoroutineScope
) {
    private val adapter = JsonConverter.addAdapters(Moshi.Builder()).build().adapter(Config::class.java)

    lateinit var config: Config
        private set

    /** The server's config, once a refresh started by load() has finished. */
    var refresh: Job? = null
        private set

    fun loadDefaults(input: InputStream) {
        config = input.bufferedReader().use { adapter.fromJson(it.readText())!! }
    }

    /** Takes the stored copy in dir, if one is there and reads, then refreshes it from the server. */
    fun load(dir: File) {
        val stored = File(dir, FILE_NAME)
        if (stored.exists()) {
            runCatching { adapter.fromJson(stored.readText()) }.getOrNull()?.let { config = it }
        }
        refresh = scope.launch {
            val response = configApiService.getConfig()
            if (response is ApiResponse.Success) {
                config = response.data
                stored.writeText(adapter.toJson(response.data))
            }
        }
    }

    private companion object {
        const val FILE_NAME = "config.json"
    }
}
