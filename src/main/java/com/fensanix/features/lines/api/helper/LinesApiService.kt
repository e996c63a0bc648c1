package com.fensanix.features.lines.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.features.lines.Timetable
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.LinesApiEmbeds
import com.fensanix.features.lines.api.LinesApiLinks
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface LinesApiService {
    /** The lines of the current network. */
    @GET("network/lines")
    suspend fun getLines(): ApiResponse<Hal<LinesApiEmbeds, LinesApiLinks>>

    /** One line, from its self link. */
    @GET
    suspend fun getLine(@Url href: String): ApiResponse<Line>

    /** A line's timetable in one direction (the href), on a day ("yyyy-MM-dd", null for today). */
    @GET
    suspend fun getTimetable(@Url href: String, @Query("date") date: String? = null): ApiResponse<Timetable>
}
