/*
 * Holds the hypermedia links of a network resource as a Parcelable Moshi model; each @field:Json
 * name maps a JSON key, some prefixed such as naptan:, to a property. Every parameter has a
 * default, so NetworkLinks() needs no arguments, which NetworkResponse uses for its own default.
 */
package com.fensanix.api

import android.os.Parcelable
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(
    generateAdapter = true
)
public class NetworkLinks(
    @field:Json(
        name = "self"
    )
    public var self: Link = Link(""),
    @field:Json(
        name = "naptan:stops"
    )
    public var stops: Link? = null,
    @field:Json(
        name = "transmodel:lines"
    )
    public var lines: Link? = null,
    @field:Json(
        name = "timetable"
    )
    public var timetables: Link? = null,
    @field:Json(
        name = "transmodel:directions"
    )
    public var directions: Link? = null,
    @field:Json(
        name = "transmodel:operator"
    )
    public var operator: Link? = null,
    @field:Json(
        name = "disruptions"
    )
    public var disruptions: Link? = null
) : Parcelable
