/*
 * Parses UpdateResponse bodies with the app's Moshi setup from JsonConverter. It checks one
 * forced-update body and one unrelated error body, whose missing fields must fall back to
 * defaults.
 */
package com.fensanix.features.update

import com.fensanix.features.update.api.UpdateResponse
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UpdateResponseJsonTest {
    private val adapter = JsonConverter.addAdapters(Moshi.Builder()).build()
        .adapter(UpdateResponse::class.java)

    @Test
    fun forcedUpdateBodyGivesTheReferenceAndStoreLinksAndOtherBodiesTheDefaults() {
        val forced = adapter.fromJson(
            """{"reference":40000,"update":[{"rel":"Apple","href":"https://a.example"},
               {"rel":"Google","href":"https://g.example"}]}"""
        )!!
        assertEquals(40000, forced.reference)
        // update is a list of rel/href pairs, and the Google entry is found by its rel rather than
        // by its position.
        assertEquals("https://g.example", forced.update.first { it.rel == "Google" }.href)

        val other = adapter.fromJson("""{"detail":"Not found","status":404}""")!!
        // A body with none of the fields still parses, giving reference 0, a null title and an
        // empty update list.
        assertEquals(0, other.reference)
        assertNull(other.title)
        assertTrue(other.update.isEmpty())
    }
}
