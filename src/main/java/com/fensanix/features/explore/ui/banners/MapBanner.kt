package com.fensanix.features.explore.ui.banners

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap

/**
 * A banner over the explore map. The activity connects it once the map is ready and asks on each
 * camera change whether it should be displayed; among the banners that should, those of the
 * lowest order are shown. Subclasses set [bannerContainer] in connect.
 */
abstract class MapBanner {
    var order: Int = 0
    var activity: Activity? = null
    var map: GoogleMap? = null
    var bannerContainer: ViewGroup? = null

    open fun connect(map: GoogleMap, activity: Activity) {
        this.map = map
        this.activity = activity
    }

    /** Drops the references to the map, the activity and its views. */
    open fun disconnect() {
        activity = null
        map = null
        bannerContainer = null
    }

    abstract fun shouldDisplay(): Boolean

    abstract fun isDisplayed(): Boolean

    /** Takes the banner off the screen. */
    abstract fun clear()

    /** Puts the banner on the screen. */
    abstract fun display()
}
