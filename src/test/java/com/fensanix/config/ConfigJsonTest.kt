/*
 * Parses the bundled config.json asset with the app's Moshi adapters and checks the resulting
 * Config. It covers the module and feature flags read as maps, the URLs and tokens, the map
 * centre, the changelog and the version. A second test strips the rewards feature from the text
 * and expects the adapter to refuse it with a JsonDataException that names the key.
 */
package com.fensanix.config

import com.fensanix.config.api.Config
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigJsonTest {
    private val adapter = JsonConverter.addAdapters(Moshi.Builder()).build().adapter(Config::class.java)
    /**
     * The asset is read once per test instance as plain text, so the second test can edit it
     * before parsing.
     */
    private val asset = RuntimeEnvironment.getApplication().assets.open("config.json").bufferedReader().readText()

    @Test
    fun assetConfigGivesModulesFeaturesAndTokens() {
        val config = adapter.fromJson(asset)!!

        assertEquals(
            mapOf("moose" to true, "puffin" to true, "user" to true, "events" to true, "watch" to true),
            config.modules.map()
        )
        assertTrue(config.features.map()["contactless"]!!)
        assertFalse(config.features.decommissioned)
        // The size of the feature map is pinned, so adding or removing a feature in the asset
        // changes this count.
        assertEquals(13, config.features.map().size)
        // a plain string and the {"android": ...} form both give the text
        assertEquals("https://sampleoperator.example/feedback", config.api.feedbackUrl.toString())
        assertEquals("https://sampleoperator.example", config.api.websiteUrl.android)
        assertEquals("android", config.tokens.clientId.android)
        assertEquals(-2.9707, config.centre.coordinates.longitude, 1e-9)
        assertEquals(mapOf("rewards" to true), config.changelog["2021-01-01"])
        assertEquals(102, config.version)
    }

    @Test
    fun configWithoutARequiredFeatureIsRefused() {
        // The regex removes the key together with its trailing comma and whitespace, so the rest
        // of the JSON stays valid.
        val withoutRewards = asset.replace(Regex("\"rewards\": true,\\s*"), "")
        // runCatching turns a thrown parse error into a value, so a parse that succeeds yields
        // null and fails the check below.
        val error = runCatching { adapter.fromJson(withoutRewards) }.exceptionOrNull()
        assertTrue(error is JsonDataException)
        assertTrue(error!!.message!!.contains("rewards"))
    }
}
