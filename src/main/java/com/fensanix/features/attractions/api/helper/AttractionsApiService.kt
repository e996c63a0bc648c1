package com.fensanix.features.attractions.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.AttractionType
import com.fensanix.features.attractions.api.Event
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

/** Events and attractions on FrameworkConstants.apiUrl. */
interface AttractionsApiService {
    @GET("whatson/attractions")
    suspend fun getAttractions(): ApiResponse<ArrayList<Attraction>>

    @GET("whatson/attraction-types")
    suspend fun getAttractionTypes(): ApiResponse<ArrayList<AttractionType>>

    @GET("whatson/events")
    suspend fun getEvents(): ApiResponse<ArrayList<Event>>

    /** An attraction in another language, at the address its translations list gives. */
    @GET
    suspend fun getAttractionTranslation(@Url link: String): ApiResponse<Attraction>

    /** The SVG text of an icon. */
    @GET
    suspend fun getSvgIcon(@Url url: String): ApiResponse<ResponseBody>
}
