package com.fensanix.features.livebuses.di

import android.content.Context
import android.content.Intent
import com.fensanix.features.livebuses.ui.activity.LiveBusesActivity
import com.fensanix.framework.di.UiModule

/** Live buses for one stop; it has no drawer item and is opened from a stop's card. */
open class LiveBusesUiModule(context: Context) : UiModule(context) {

    /** Opens the live buses of the stop at [stopHref]; [hasVehicles] is whether it has a vehicles link. */
    open fun createTrackingIntent(context: Context, stopHref: String, hasVehicles: Boolean): Intent =
        LiveBusesActivity.getIntent(context, stopHref, hasVehicles)
}
