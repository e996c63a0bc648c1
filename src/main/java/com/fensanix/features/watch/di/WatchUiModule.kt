package com.fensanix.features.watch.di

import android.content.Context
import com.fensanix.framework.di.UiModule

/**
 * The watch companion. It has no drawer item or entry screen on the phone: the watch opens its
 * own screens, and the phone answers through WatchListenerService.
 */
open class WatchUiModule(context: Context) : UiModule(context)
