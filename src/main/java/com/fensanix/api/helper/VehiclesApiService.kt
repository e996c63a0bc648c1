package com.fensanix.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.Vehicle
import com.fensanix.api.VehiclesApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/** Live vehicles on FrameworkConstants.apiUrl: those behind a vehicles link, and one vehicle. */
interface VehiclesApiService {
    @GET
    suspend fun getVehicles(@Url href: String): ApiResponse<VehiclesApiResponse>

    @GET("network/vehicles/{id}")
    suspend fun getVehicle(@Path("id") id: String): ApiResponse<Vehicle>
}
