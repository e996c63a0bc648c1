/*
 * Gives the search feature a UiModule built from the supplied Context.
 */
package com.fensanix.features.search.di

import android.content.Context
import com.fensanix.framework.di.UiModule

class SearchUiModule(context: Context) : UiModule(context)
