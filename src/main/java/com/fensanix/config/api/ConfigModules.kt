/*
 * Holds five module on/off flags bound to JSON keys, and map() turns them into a name-to-flag
 * table by reflecting over the class's own properties.
 */
package com.fensanix.config.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.reflect.full.declaredMemberProperties

@JsonClass(generateAdapter = true)
data class ConfigModules(
    @Json(name = "events") var events      : Boolean,
    @Json(name = "moose") var moose        : Boolean,
    @Json(name = "puffin") var puffin      : Boolean,
    @Json(name = "user") var user          : Boolean,
    @Json(name = "watch") var watch        : Boolean
) {
    fun map(): HashMap<String,Boolean> {
        val hash = HashMap<String,Boolean>()
        for (property in ConfigModules::class.declaredMemberProperties) {
            // Keys are the Kotlin property names, not the @Json names; any value that is not a
            // Boolean is stored as false.
            hash[property.name] = (property.get(this) as? Boolean) ?: false
        }
        return hash
    }
}
