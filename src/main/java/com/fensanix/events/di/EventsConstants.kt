package com.fensanix.events.di

import android.location.Location

/**
 * The default is a no-op, so callers can invoke directUserToLocation without checking it first.
 */
object EventsConstants {
    /**
     * If there is no mapping function provided we need to specify one that does nothing!
     */
    var directUserToLocation: (String, Location) -> Unit = { _, _ -> }
}
