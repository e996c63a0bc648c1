/*
 * Wraps the platform geocoder and the plan API for the journey planner. lookupLocation turns a
 * coordinate into a street name on the IO dispatcher. searchJourneys formats both points as
 * "lat,lng" strings with one timestamp for a plan request, and loadResults fetches a plan from a
 * ready-made href.
 */
package com.fensanix.features.journeyplanner.api.repository

import android.content.Context
import android.location.Geocoder
import com.fensanix.features.journeyplanner.api.helper.PlanApiService
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.asApiString
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import javax.inject.Inject

@FeatureScope
class JourneyRepository @Inject constructor(
    private val applicationContext: Context,
    private val apiService: PlanApiService
) {

    @SuppressWarnings("TooGenericExceptionCaught")
    suspend fun lookupLocation(latLng: LatLng) = withContext(Dispatchers.IO) {
        val geocoder = Geocoder(applicationContext)

        val addresses = try {
            // Asks for at most one address; any exception from the geocoder becomes an empty list,
            // so the lookup falls through to the fallback text instead of failing.
            geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
        } catch (e: Exception) {
            listOf()
        }

        // A null or empty list, or a first address with no thoroughfare, yields the localized
        // fallback string.
        addresses?.firstOrNull()?.thoroughfare ?: str(R.string.modal_middle_of_nowhere)
    }

    // One timestamp is sent, as leave-after or arrive-by depending on which was given.
    suspend fun searchJourneys(
        origin: LatLng, destination: LatLng,
        leaveAfter: DateTime? = null, arriveBy: DateTime? = null
    ) = (leaveAfter ?: arriveBy ?: DateTime.now()).asApiString().let { time ->
        apiService.getPlan(
            "${origin.latitude},${origin.longitude}",
            "${destination.latitude},${destination.longitude}",
            if (leaveAfter != null) time else null,
            if (arriveBy != null) time else null
        )
    }

    /**
     * Skips building a query from coordinates and requests the plan by the given href as is.
     */
    suspend fun loadResults(href: String) = apiService.getPlan(href)
}
