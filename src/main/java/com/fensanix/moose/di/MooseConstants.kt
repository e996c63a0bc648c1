/*
 * Holds config-driven switches and hooks that feature modules read. Flags with getters read the
 * framework config again on every access, so they need frameworkComponent to be ready. Flags
 * declared as var and the advert helpers are mutable statics that stay off or do nothing until app
 * code assigns them. directUserToLocation opens the journey planner for a trip from the user's
 * location to a named place.
 */
package com.fensanix.moose.di

import android.content.Context
import android.content.Intent
import android.location.Location
import android.view.View

import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.google.android.gms.maps.model.LatLng

import kotlin.jvm.JvmStatic

/**
 * Public constants for accessing config driven logic throughout any feature module
 */
object MooseConstants {
    @JvmStatic
    val lineColours: Boolean
        get() = frameworkComponent().config().features.lineColours

    @JvmStatic
    val timetableAllSwitch: Boolean
        get() = frameworkComponent().config().features.timetableAllSwitch

    @JvmStatic
    val operatorNamesEnabled: Boolean
        get() = frameworkComponent().config().features.operatorNames

    @JvmStatic
    var timetableJourneyToolbarSliceEnabled = false

    @JvmStatic
    val watchEnabled: Boolean
        get() = frameworkComponent().config().modules.watch

    @JvmStatic
    val exploreLiveBuses: Boolean
        get() = frameworkComponent().config().features.exploreLiveBuses

    @JvmStatic
    val exploreBikeShare: Boolean
        get() = frameworkComponent().config().features.exploreBikeShare

    @JvmStatic
    var exploreModalButtonImagesEnabled = false

    @JvmStatic
    var rhombusEnabled = false

    /**
     * The default lambdas do nothing, so callers can invoke these hooks without a null check even
     * when no advert is set up.
     */
    @JvmStatic
    var setUpSearchAdvertHelper: (advertView: View, searchTerm: String?, location: Location?) -> Unit =
        { _, _, _ -> }
    @JvmStatic
    var removeSearchAdvertHelper: () -> Unit = {}


    /**
     * Search advert layout resource
     */
    @JvmStatic
    var searchAdvertLayout: Int = 0

    @Suppress("unused")
    @JvmStatic
    fun directUserToLocation(
        context: Context,
        locationName: String,
        location: Location
    ) {
        // The trip starts from the "my location" label and ends at the given coordinates, with the
        // SavedJourney tied to the framework API URL.
        val savedJourney = SavedJourney(FrameworkConstants.apiUrl).apply {
            fromName = str(R.string.common_my_location)
            toName = locationName
            destination = LatLng(location.latitude, location.longitude)
        }

        val journeyPlannerIntent =
            context.mooseComponent().journeyPlannerUiModule()
                .createJourneyPlannerIntent(context, savedJourney)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. This
        // assignment replaces any flags createJourneyPlannerIntent had already set.
        journeyPlannerIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(journeyPlannerIntent)
    }
}
