package com.fensanix.moose.ui.notifications

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.fensanix.moose.di.mooseComponent

/** Receives the geofence transitions of destination alerts; the moose component injects it. */
class MooseGeoFencesReceiverService : Service() {
    override fun onCreate() {
        super.onCreate()
        mooseComponent().inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
