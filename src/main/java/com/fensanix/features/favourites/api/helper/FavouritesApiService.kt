package com.fensanix.features.favourites.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.LinkedHal
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.api.model.Link
import com.fensanix.features.favourites.api.FavouritesApiLinks
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The signed-in user's favourites list on FrameworkConstants.apiUrl. Both calls answer with the
 * list as stored on the server, its links grouped by type.
 */
interface FavouritesApiService {
    @RequiresAuth
    @GET("users/current/favourites")
    suspend fun getUserFavourites(@Query("list") listId: String): ApiResponse<LinkedHal<FavouritesApiLinks>>?

    /**
     * Replaces the whole list with these links. Retrofit refuses the wildcard type Kotlin gives a
     * List of an open class, so the body keeps its plain type.
     */
    @RequiresAuth
    @PUT("users/current/favourites")
    suspend fun putUserFavourites(
        @Query("list") id: String,
        @Body body: List<@JvmSuppressWildcards Link>
    ): ApiResponse<LinkedHal<FavouritesApiLinks>>
}
