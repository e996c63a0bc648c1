/*
 * Repository implementation that fetches the HAL lines document by passing the href straight to
 * the injected LinesDataSource and returning its ApiResponse unchanged.
 */
package com.fensanix.features.lines.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.features.lines.api.LinesApiEmbeds
import com.fensanix.features.lines.api.LinesApiLinks
import com.fensanix.features.lines.api.source.LinesDataSource
import javax.inject.Inject

class DefaultLinesRepository @Inject constructor(var dataSource: LinesDataSource) : LinesRepository {

    override suspend fun getLines(href: String): ApiResponse<Hal<LinesApiEmbeds, LinesApiLinks>> {
        return dataSource.getLines(href)
    }

}
