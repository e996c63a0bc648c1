/*
 * Shows a bike-share station's details in a bottom sheet above the map: its name, one row per
 * vehicle type with its count, dropoff availability, the scheme name and buttons for help and
 * journey planning. newInstance stores the station, sheet and map, and sets runOnAttach to a
 * lambda that calls connect with them. connect sets up the sheet, pads the view for insets, then
 * calls initialise. initialise rebuilds every row from station, so station must be set before
 * connect runs.
 */
package com.fensanix.features.explore.ui.info

import android.content.Context
import android.view.View
import com.fensanix.features.explore.api.BikeShareStation
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.journeyplanner.di.JourneyPlannerUiModule
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.fromHtml
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentBikeStationBinding
import com.fensanix.moose.databinding.StubStationVehicleBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.dialog.ActiveTravelDialog
import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.JvmStatic

class StationModalWindowFragment : ModalWindowFragment() {
    override val binding: FragmentBikeStationBinding by FragmentViewBindingPropertyDelegate(this, FragmentBikeStationBinding::inflate)
    lateinit var station: BikeShareStation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens after super.onAttach, so injected members are only usable from here
        // on.
        exploreComponent(context).inject(this)
    }

    override fun connect(bottomSheet: View, map: GoogleMap) {
        super.connect(bottomSheet, map)
        // Fit-to-contents lets the sheet height follow however many vehicle rows initialise adds.
        behavior.isFitToContents = true

        // adjust the padding for the activity's insets
        if (activity is BaseActivity) {
            // Only the bottom padding changes, set to the activity's bottom inset or 0 when insets
            // are null; the other sides keep their values.
            requireView().setPadding(requireView().paddingLeft,requireView().paddingTop,requireView().paddingRight,(activity as? BaseActivity)?.insets?.bottom ?: 0)
        }

        initialise()
    }

    fun initialise() {
        mapCenter = station.location.getLatLng()
        binding.title.text = station.name

        // Spare docks are capacity minus available, e.g. capacity 10 and available 7 gives 3.
        val vehicleSpaceLeft = station.capacity - station.available
        // True only when the spare count is between 1 and capacity. With 10 of 10 available it is
        // 0 and false, and a negative available count gives more than capacity and also false. It
        // drives the dropoff text only.
        val isVehicleAvailable = vehicleSpaceLeft <= station.capacity && vehicleSpaceLeft > 0

        // remove all current holders
        binding.vehiclesContainer.removeAllViews()

        // add in the current vehicles to the UI
        station.links.vehicletype.forEach { link ->
            val vehicleBinding = StubStationVehicleBinding.inflate(layoutInflater, binding.vehiclesContainer, false)
            vehicleBinding.title.text = link.plural

            // select the correct icon
            val resId = when( link.formFactor ) {
                "bicycle" -> {
                    // Electric bicycles get the e-bike icon, other bicycles and any unknown form
                    // factor get the plain bike icon, and scooters get the e-scooter icon.
                    when( link.propulsion ) {
                        "electric" -> R.drawable.ic_info_ebike
                        else -> R.drawable.ic_info_bike
                    }
                }
                "scooter" -> R.drawable.ic_info_escooter
                else -> R.drawable.ic_info_bike
            }
            vehicleBinding.icon.setImageResource(resId)

            // add in the number of available
            vehicleBinding.availableCount.text = link.available.toString()

            // add the view to our container
            binding.vehiclesContainer.addView(vehicleBinding.root)
        }

        // if we need to show the dropoff - only are able to show up to 3 separate vehicles
        if( station.links.vehicletype.size < 3 ) {
            // With fewer than 3 vehicle types the dropoff gets its own row, so there are at most 3
            // rows. For example, 2 types plus dropoff makes 3. With 3 or more types the dropoff
            // moves to the single overflow line instead.
            val vehicleBinding = StubStationVehicleBinding.inflate(layoutInflater, binding.vehiclesContainer, false)

            // update the UI with the correct type of content
            vehicleBinding.icon.setVisible(false)
            vehicleBinding.title.setText(R.string.bike_share_dropoff_space)
            vehicleBinding.availableCount.text = str( if( isVehicleAvailable ) R.string.bike_share_available else R.string.bike_share_unavailable )
            binding.vehiclesContainer.addView(vehicleBinding.root)

            // remove the overflow
            binding.dropoffOverflow.setVisible(false)
        } else {
            val availability = str( if( isVehicleAvailable ) R.string.bike_share_available else R.string.bike_share_unavailable )
            // The overflow text puts the available or unavailable word into a one-line format
            // string and renders it as HTML.
            binding.dropoffOverflow.text = str( R.string.bike_share_dropoff_space_one_line, availability ).fromHtml()
            binding.dropoffOverflow.setVisible(true)
        }

        // add the current integration name
        binding.integration.text = str( R.string.bike_share_to_unlock_a, station.links.scheme.name!! ).fromHtml()

        binding.linkWhat.setOnClickListener {
            ActiveTravelDialog(requireContext()).show()
        }

        // lets wire up the planner
        binding.getMeHere.setOnClickListener {
            // The journey runs from the "my location" label to the station's coordinates, which
            // are read again at click time.
            val journey = SavedJourney(FrameworkConstants.apiUrl).apply {
                fromName = str(R.string.common_my_location)
                toName = station.name
                destination = station.location.getLatLng()
            }
            // The planner module is looked up on each click and its intent is started with the
            // clicked view's context.
            val module: JourneyPlannerUiModule = mooseComponent(this).journeyPlannerUiModule()
            val intent = module.createJourneyPlannerIntent(it.context, journey)
            it.context.startActivity(intent)
        }

        // Posting to the sheet defers the map padding change until the newly added rows have been
        // laid out.
        bottomSheet.post {
            // make sure the UI is loaded before we try this
            adjustMapPadding()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(station: BikeShareStation, bottomSheet: View, map: GoogleMap): StationModalWindowFragment {
            val fragment = StationModalWindowFragment()
            fragment.station = station
            fragment.bottomSheet = bottomSheet
            fragment.map = map
            // The lambda reads the fields set just above, so connect gets the same sheet and map.
            fragment.runOnAttach = { fragment.connect(fragment.bottomSheet, fragment.map) }
            return fragment
        }
    }
}
