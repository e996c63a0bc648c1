/*
 * Links model for the charges endpoint that adds an optional "faq" link, which defaults to null.
 */
package com.fensanix.features.contactless.api

import com.fensanix.api.Links
import com.fensanix.api.model.Link
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChargesApiLinks(
    @field:Json(name = "faq") var faq: Link? = null
) : Links()
