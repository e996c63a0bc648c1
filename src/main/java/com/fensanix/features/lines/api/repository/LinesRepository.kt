/*
 * Contract for a suspending lookup of the lines HAL resource at a given href, wrapped in an
 * ApiResponse.
 */
package com.fensanix.features.lines.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.features.lines.api.LinesApiEmbeds
import com.fensanix.features.lines.api.LinesApiLinks

interface LinesRepository {
    suspend fun getLines(href: String): ApiResponse<Hal<LinesApiEmbeds, LinesApiLinks>>
}
