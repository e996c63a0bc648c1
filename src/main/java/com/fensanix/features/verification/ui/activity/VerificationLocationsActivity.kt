/*
 * Shows a list of locations fetched from a shape endpoint, which is named by an href extra, with
 * one inflated row per GeoJSON feature. onCreate injects dependencies, registers three view
 * states, and reads the href from the saved state or the intent extras before calling loadFromApi.
 * loadFromApi switches to the loading state and passes callbacks to ShapeHelper.getShapes. On
 * success it stores the response and runs populateUi; both failure callbacks show the error state
 * with a retry button that reloads. populateUi rebuilds the rows through populateFeature, whose
 * button hands a Point's coordinates to PuffinConstants.directUserToLocation.
 */
package com.fensanix.features.verification.ui.activity

import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.asVisibility
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityVerificationLocationsBinding
import com.fensanix.puffin.databinding.ListVerificationLocationBinding
import com.fensanix.puffin.di.PuffinConstants
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import javax.inject.Inject
import net.callumtaylor.geojson.Feature
import net.callumtaylor.geojson.FeatureCollection
import net.callumtaylor.geojson.GeoJsonObject
import net.callumtaylor.geojson.Point

class VerificationLocationsActivity : BaseActivity() {
    companion object {
        /**
         * The same key is used for the incoming intent extra and the saved instance state, so a
         * recreated activity reloads the same href.
         */
        const val EXTRA_HREF = "href"
    }

    @Inject
    lateinit var shapesHelper: ShapeHelper

    private val bindingDelegate = ViewBindingPropertyDelegate(this, ActivityVerificationLocationsBinding::inflate)
    override val binding: ActivityVerificationLocationsBinding by bindingDelegate
    private val viewStateDelegate by lazy { ViewStateDelegate(this) }

    private var location: GeoJsonObject? = null
    private var locationHref: String = ""
    /**
     * Only the success callback sets this to true, and each retry resets it first. A fresh
     * instance starts false, so onCreate always loads when an href is present.
     */
    private var locationLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        puffinComponent()
            .verificationComponent()
            .inject(this)

        setDisplayUp(true)

        // View states: 4 = loading, 1 = content, 2 = error
        viewStateDelegate.addViewStateViewsWithQuery(4, arrayListOf<View>(binding.progressBar))
        // The query passes only when the container already holds at least one row.
        viewStateDelegate.addViewStateViewsWithQuery(1, arrayListOf<View>(binding.listContainer)) {
            binding.locationsContainer.childCount > 0
        }
        viewStateDelegate.addViewStateViewsWithQuery(2, arrayListOf<View>(binding.errorState.root))

        // Saved state wins over the intent. A missing or empty href means no request is made and
        // no state is set here.
        val savedBundle = savedInstanceState ?: intent.extras
        savedBundle?.let {
            if (!locationLoaded) {
                if (!it.getString(EXTRA_HREF).isNullOrEmpty()) {
                    locationHref = it.getString(EXTRA_HREF, "")
                    loadFromApi()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_HREF, locationHref)
    }

    private fun loadFromApi() {
        viewStateDelegate.setState(4)
        shapesHelper.getShapes(
            locationHref,
            lifecycleScope,
            { response ->
                locationLoaded = true
                location = response
                populateUi()
            },
            { errorMes, errorCode ->
                viewStateDelegate.setState(2)
                // A null server message falls back to the generic server error string.
                binding.errorState.errorTitle.text = errorMes ?: str(R.string.Error_Generic_Server_Error)
                // Retry clears the loaded flag and calls loadFromApi again, which first switches
                // back to the loading state.
                binding.errorState.errorRetry.setOnClickListener {
                    locationLoaded = false
                    loadFromApi()
                }
            },
            {
                viewStateDelegate.setState(2)
                binding.errorState.errorTitle.text = str(R.string.generic_network_error)
                binding.errorState.errorRetry.setOnClickListener {
                    locationLoaded = false
                    loadFromApi()
                }
            }
        )
    }

    private fun populateUi() {
        // Clearing first stops rows from being duplicated when a later success repopulates the
        // list.
        binding.locationsContainer.removeAllViews()
        location?.let {
            // Any other GeoJSON type adds no rows.
            when (it) {
                is FeatureCollection -> it.features.forEach { feature -> populateFeature(feature) }
                is Feature -> populateFeature(it)
            }
        }
        viewStateDelegate.setState()
    }

    private fun populateFeature(feature: Feature) {
        val locationViewBinding =
            ListVerificationLocationBinding.inflate(layoutInflater, binding.locationsContainer, false)
        // A missing properties map or key becomes an empty string. The name is kept in a local so
        // the click handler can pass it on.
        val locationName = feature.properties?.get("name")?.toString() ?: ""
        locationViewBinding.locationName.text = locationName
        locationViewBinding.locationAddress.text = feature.properties?.get("address")?.toString() ?: ""
        val description = feature.properties?.get("description")?.toString() ?: ""
        locationViewBinding.locationDescription.text = description
        // Hides the description when it is empty or whitespace only.
        locationViewBinding.locationDescription.visibility = description.isNotBlank().asVisibility()
        locationViewBinding.locationGetMeHere.setOnClickListener {
            val geometry = feature.geometry
            // Only a Point geometry yields a location. For any other geometry the tap does
            // nothing, including no tracking call.
            var location: Location? = null
            if (geometry is Point) {
                // Only latitude and longitude are filled in on the Location.
                location = Location("").apply {
                    latitude = geometry.coordinates.latitude
                    longitude = geometry.coordinates.longitude
                }
            }
            location?.let {
                PuffinTracker.tappedGetMeHere(this)
                PuffinConstants.directUserToLocation.invoke(locationName, it)
            }
        }
        // Rows are appended in the order of the features.
        binding.locationsContainer.addView(locationViewBinding.root)
    }

    override fun onResume() {
        super.onResume()
        PuffinTracker.currentPage(this)
    }
}
