package com.fensanix.features.attractions.api.helper

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.AttractionType
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class AttractionsHelper @Inject constructor(
    val service: AttractionsApiService
) {
    /**
     * Launches in the caller's scope; cancelling that scope or the returned Job abandons the
     * request. Results arrive only through the callbacks, on the main thread.
     */
    fun getAttractions(
        scope: CoroutineScope,
        retrieved: (ArrayList<Attraction>) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getAttractions().handleResponse(retrieved, retrieveError, networkError)
    }

    fun getAttractionTypes(
        scope: CoroutineScope,
        retrieved: (ArrayList<AttractionType>) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getAttractionTypes().handleResponse(retrieved, retrieveError, networkError)
    }

    fun getAttractionTranslation(
        link: String,
        scope: CoroutineScope,
        retrieved: (Attraction) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getAttractionTranslation(link).handleResponse(retrieved, retrieveError, networkError)
    }

    /**
     * Fetches the SVG at the address and hands it on as a drawable. A failed request leaves the
     * callback uncalled.
     */
    fun getSvgIcon(
        url: String,
        scope: CoroutineScope,
        retrieved: (Drawable) -> Unit
    ): Job = scope.launch {
        service.getSvgIcon(url).handleResponse({ body ->
            // Retrofit has already read the whole body, so parsing it here does no network I/O.
            val drawable = try {
                PictureDrawable(body.use { SVG.getFromInputStream(it.byteStream()) }.renderToPicture())
            } catch (e: Exception) {
                return@handleResponse
            }
            retrieved(drawable)
        })
    }
}
