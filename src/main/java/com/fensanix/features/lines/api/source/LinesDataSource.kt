package com.fensanix.features.lines.api.source

import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.features.lines.api.LinesApiEmbeds
import com.fensanix.features.lines.api.LinesApiLinks
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The network's lines, with links to the future and past networks; href is the default
 * "/network/lines" or one of those links.
 */
interface LinesDataSource {
    @GET
    suspend fun getLines(@Url href: String): ApiResponse<Hal<LinesApiEmbeds, LinesApiLinks>>
}
