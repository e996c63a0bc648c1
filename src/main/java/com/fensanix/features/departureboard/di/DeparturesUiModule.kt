package com.fensanix.features.departureboard.di

import android.content.Context
import com.fensanix.framework.di.UiModule

/**
 * The departure board opens on a stop (from the map, the favourites or a widget), so it is no
 * entry and has no drawer item.
 */
open class DeparturesUiModule(context: Context) : UiModule(context)
