package com.fensanix.api

import com.squareup.moshi.JsonClass

/**
 * One vehicle in full, as its sheet shows it: where it is heading, its line, operator, livery,
 * occupancy and details (embeds), and links to a notice and to top-ups.
 */
@JsonClass(generateAdapter = true)
class Vehicle(
    var id: String = "",
    var operator: String = "",
    var direction: String = "",
    var destination: String = "",
    var links: VehicleLinks = VehicleLinks(),
    var embeds: VehicleEmbeds = VehicleEmbeds()
)
