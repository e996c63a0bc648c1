package com.fensanix.framework.util.gps

import android.content.Context
import javax.inject.Inject

/**
 * The location permission's preferences, one per framework component.
 */
class LocationPermissionPreferences @Inject constructor(val context: Context)
