/*
 * Shows a bike-share vehicle in a bottom-sheet modal over the map, with an info link and a button
 * that opens the journey planner towards the bike. newInstance stores the vehicle, sheet and map,
 * and queues connect to run on attach. connect fits the sheet to its content, pads for the
 * activity's bottom inset and then calls initialise, which fills the views and wires the clicks.
 * Because initialise reads bike and binding, it only works after newInstance has run and the view
 * exists.
 */
package com.fensanix.features.explore.ui.info

import android.content.Context
import android.view.View

import com.fensanix.features.explore.api.BikeShareVehicle
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.fromHtml
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentBikeShareBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.dialog.ActiveTravelDialog
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class BikeModalWindowFragment : ModalWindowFragment() {

    /**
     * Set only in newInstance; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var bike: BikeShareVehicle

    private val bindingDelegate = FragmentViewBindingPropertyDelegate(this, FragmentBikeShareBinding::inflate)
    override val binding by bindingDelegate

    companion object {
        @JvmStatic
        fun newInstance(bike: BikeShareVehicle, bottomSheet: View, map: GoogleMap): BikeModalWindowFragment {
            val fragment = BikeModalWindowFragment()
            fragment.bike = bike
            fragment.bottomSheet = bottomSheet
            fragment.map = map
            // Defers connect, which initialises, until attach, because it needs the binding and the
            // context for strings.
            fragment.runOnAttach = {
                fragment.connect(fragment.bottomSheet, fragment.map)
            }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.exploreComponent().inject(this)
    }

    override fun connect(bottomSheet: View, map: GoogleMap) {
        super.connect(bottomSheet, map)
        behavior.isFitToContents = true
        if (activity is BaseActivity) {
            // The bottom inset falls back to 0 when the activity has no insets. Only the bottom
            // padding changes; the view's other padding is kept.
            val bottom = (activity as? BaseActivity)?.insets?.bottom ?: 0
            requireView().setPadding(requireView().paddingLeft, requireView().paddingTop, requireView().paddingRight, bottom)
        }
        initialise()
    }

    fun initialise() {
        // Recorded so the base modal logic can centre on the bike.
        mapCenter = bike.location.getLatLng()
        binding.run {
            title.text = bike.links.vehicletype.name
            description.text = str(R.string.bike_share_available)
            // The template is filled with the vehicle type in lower case for the default locale
            // and with the scheme name, then parsed as HTML into styled text.
            integration.text = fromHtml(str(R.string.bike_share_to_unlock,
                    bike.links.vehicletype.name.lowercase(Locale.getDefault()),
                    bike.links.scheme.name!!))
            linkWhat.setOnClickListener {
                ActiveTravelDialog(requireContext()).show()
            }
            getMeHere.setOnClickListener {
                // Only a label is set for the start. The destination is the bike's coordinates,
                // and the target name uses the lower-cased vehicle type.
                val journey = SavedJourney(FrameworkConstants.apiUrl).apply {
                    fromName = str(R.string.common_my_location)
                    toName = str(R.string.bike_info_bike_title,
                            bike.links.vehicletype.name.lowercase(Locale.getDefault()))
                    destination = bike.location.getLatLng()
                }
                val intent = mooseComponent().journeyPlannerUiModule()
                        .createJourneyPlannerIntent(it.context, journey)
                it.context.startActivity(intent)
            }
        }
        // Posting runs adjustMapPadding in a later message on the main thread, after the views
        // bound above have been set.
        bottomSheet.post { adjustMapPadding() }
    }

}
