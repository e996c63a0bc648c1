package com.fensanix.api.helper

import com.fensanix.api.ApiResponse
import net.callumtaylor.geojson.GeoJsonObject
import retrofit2.http.GET
import retrofit2.http.Url

/** Shapes on FrameworkConstants.apiUrl: the GeoJSON a line's or a stop's shapes link points at. */
interface ShapeApiService {
    @GET
    suspend fun getShapes(@Url href: String): ApiResponse<GeoJsonObject>
}
