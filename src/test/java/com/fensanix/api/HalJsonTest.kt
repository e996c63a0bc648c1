/*
 * Checks that the app's Moshi setup reads a HAL response, taking the _links object into links with
 * the self link's href and title, and the _embedded object into a typed embeds class. Stop keys
 * that the JSON leaves out fall back to their defaults.
 */
package com.fensanix.api

import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Test

/** A stop list as a HAL response embeds it. */
class StopsEmbeds(var stops: List<BusStop> = listOf()) : Embeds()

class HalJsonTest {
    private val moshi = JsonConverter.addAdapters(Moshi.Builder()).build()

    @Test
    fun halResponseReadsLinksAndEmbeds() {
        // SingleHal is generic over its embeds, so the embeds class is passed as a type argument
        // to tell Moshi what to build from _embedded.
        val type = Types.newParameterizedType(SingleHal::class.java, StopsEmbeds::class.java)
        val hal = moshi.adapter<SingleHal<StopsEmbeds>>(type).fromJson(
            """{"_links":{"self":{"href":"https://api.example/stops/6200206520","title":"Stop"},"next":{"href":"x"}},
               "_embedded":{"stops":[{"atco":"6200206520","latitude":"56.46","longitude":"-2.97",
               "common_name":"High Street","locality_name_clean":null}]}}"""
        )!!
        assertEquals("https://api.example/stops/6200206520", hal.links!!.self.href)
        assertEquals("Stop", hal.links!!.self.title)
        // single() also fails the test unless exactly one stop was read from the array.
        val stop = hal.embeds!!.stops.single()
        assertEquals("6200206520", stop.atco)
        assertEquals("High Street", stop.common_name)
        // keys the JSON leaves out take the defaults
        assertEquals("", stop.naptan_street)
    }
}
