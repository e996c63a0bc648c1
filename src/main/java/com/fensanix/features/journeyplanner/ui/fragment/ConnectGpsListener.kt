package com.fensanix.features.journeyplanner.ui.fragment

import com.fensanix.framework.util.isReady
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.google.android.gms.maps.model.LatLng

/**
 * flag is ignored; only the location is used.
 */
internal class ConnectGpsListener(private val fragment: SearchFragment) : Function2<LatLng, Boolean, Unit> {
    override fun invoke(location: LatLng, flag: Boolean) {

        // ignore updates while the fragment is not ready
        if (!fragment.isReady) return

        // use the current location as origin when none has been chosen yet
        if (fragment.viewModel.viewState.searchCriteria.origin == null)
            // A later fix never replaces an origin that is already set, whether the user chose it
            // or an earlier fix did.
            fragment.viewModel.setOrigin(location, str(R.string.common_my_location))
    }
}
