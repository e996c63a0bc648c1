package com.fensanix

import android.app.Application
import android.view.View
import com.fensanix.events.util.AdvertHelper

/**
 * Puts the advert strip of attractions into the search screen's advert view: the strip loads the
 * attractions and keeps those whose title holds the search term. remove() stops its loading.
 */
class JewelOSEventSetUp(application: Application, view: View, searchTerm: String?) {

    private val advertHelper = AdvertHelper()

    init {
        advertHelper.setUp(application, view)
        advertHelper.search(searchTerm, null)
    }

    fun remove() {
        advertHelper.destroy()
    }
}
