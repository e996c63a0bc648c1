/*
 * Parcelable Moshi model for the _links wrapper; links defaults to NetworkLinks() when no value is
 * given.
 */
package com.fensanix.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(
    generateAdapter = true
)
public class NetworkResponse(
    @field:Json(
        name = "_links"
    )
    public var links: NetworkLinks = NetworkLinks()
) : Parcelable
