/*
 * Shows a map bottom sheet for one vehicle. It shows a spinner, fetches the vehicle by id through
 * VehiclesHelper, then fills in a header in the line's colours, a vehicle picture or plain text
 * details, a sorted list of features, a notice and an occupancy card. newInstance stores the id,
 * sheet view, map and marker, plus a runOnAttach lambda that calls connect. connect sets padding
 * and calls initialise, which starts the request and runs populateUi both before and after the
 * result arrives. While loading, the shared sheet is sized WRAP_CONTENT; once loaded it becomes
 * MATCH_PARENT, and onDestroyView puts it back to WRAP_CONTENT. Any failure dismisses the sheet
 * and queues an error snackbar on the BaseActivity.
 */
package com.fensanix.features.explore.ui.info

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.fensanix.api.Vehicle
import com.fensanix.api.VehicleFeature
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.api.model.Colours
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.collapseHiddenChildren
import com.fensanix.framework.util.isTranslucentStatusBar
import androidx.core.view.isVisible
import com.fensanix.framework.util.openUrl
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setTextWithVisibility
import com.fensanix.framework.util.tintDrawable
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.InfoVehicleModalBinding
import com.fensanix.moose.databinding.StubVehicleFeatureBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.util.toAbs
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior

import javax.inject.Inject

import kotlin.math.abs

import kotlinx.coroutines.Job

/**
 * Fills the sheet view and map handed over by newInstance rather than owning them, so its layout
 * changes to bottomSheet must be undone in onDestroyView.
 */
class VehicleModalWindowFragment : ModalWindowFragment() {

    override val binding: InfoVehicleModalBinding by FragmentViewBindingPropertyDelegate(this, InfoVehicleModalBinding::inflate)

    /**
     * Set by newInstance or restoreState and must be set before initialise runs, because reading
     * an unset lateinit throws.
     */
    lateinit var vehicleId: String
    private var vehicleInflated = false

    @Inject
    lateinit var vehiclesHelper: VehiclesHelper

    /**
     * Its position becomes mapCenter in initialise; a null marker leaves mapCenter null.
     */
    var selectedMarker: Marker? = null

    /**
     * Applied to the sheet in the block that populateUi posts at its end, so every populate ends
     * in the half-expanded state.
     */
    override var defaultExpand = BottomSheetBehavior.STATE_HALF_EXPANDED

    /**
     * Stays null until the request succeeds; populateUi skips all vehicle content while it is
     * null.
     */
    var vehicle: Vehicle? = null
    /**
     * Starts as an empty Job so that the cancel calls in initialise and onDestroy work before any
     * request has been made.
     */
    private var apiTask: Job = Job()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here so that vehiclesHelper is set before any later call to initialise
        // uses it.
        context.exploreComponent().inject(this)
    }

    override fun saveState(out: Bundle?) {
        // Only the id is saved, under the key "id" that restoreState reads; the vehicle itself is
        // fetched again.
        out?.putString("id", vehicleId)
        super.saveState(out)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A missing bundle or key gives an empty string, so vehicleId is always set after a
        // restore and later reads never throw.
        vehicleId = savedInstanceState?.getString("id").orEmpty()
        super.restoreState(savedInstanceState)
    }

    override fun connect(bottomSheet: View, map: GoogleMap) {
        super.connect(bottomSheet, map)

        // Any exception from setting this is swallowed; initialise sets the same flag again
        // without a guard.
        try {
            behavior.isFitToContents = true
        } catch (e: Exception) {
            // ignored
        }

        // Only a BaseActivity host changes the padding: the content gets the activity's bottom
        // inset (0 when there are no insets), and the root's top padding is cleared.
        if (activity is BaseActivity) {
            binding.content.setPadding(
                binding.content.paddingLeft,
                binding.content.paddingTop,
                binding.content.paddingRight,
                (activity as? BaseActivity)?.insets?.bottom ?: 0
            )

            requireView().updatePadding(top = 0)
        }

        // Runs last, so the fetch starts only after the padding is set.
        initialise()
    }

    override fun onDestroyView() {
        // Undoes the MATCH_PARENT height set after loading so the shared sheet view does not stay
        // full height; the isViewInitialised check means it is skipped when nothing was set up.
        if (isViewInitialised()) {
            bottomSheet.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        super.onDestroyView()
    }

    fun initialise() {
        // Marks the selected marker's position as the map centre before any sheet or padding
        // changes.
        mapCenter = selectedMarker?.position

        // Loading state: the sheet wraps the spinner, fits its contents and cannot rest collapsed.
        behavior.isFitToContents = true
        behavior.skipCollapsed = true
        bottomSheet.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        binding.progress.isVisible = true
        binding.scroller.isVisible = false

        // Runs with whatever vehicle is held at this point; on the first call that is null, so
        // only the posted state and map padding apply.
        populateUi()

        // Cancels any earlier request so a slower old response cannot overwrite a newer one.
        apiTask.cancel()
        // Takes three callbacks in order: success with the vehicle, an error with a message and an
        // Int, and a third one with no arguments.
        apiTask = vehiclesHelper.getVehicle(
            vehicleId,
            lifecycleScope,
            { vehicle ->
                this@VehicleModalWindowFragment.vehicle = vehicle.also { vehicleInflated = true }

                binding.progress.isVisible = false
                binding.scroller.isVisible = true

                populateUi()

                // With content loaded, the sheet goes full height and stops fitting its contents,
                // so the half-expanded and expanded states differ and can be collapsed.
                behavior.isFitToContents = false
                behavior.skipCollapsed = false
                bottomSheet.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
            },
            { message: String?, _: Int ->
                dismiss()
                // A null or blank server message falls back to the generic vehicle error text.
                SnackbarUtils.queueSnackbar((activity as BaseActivity).snackbar, message.takeUnless { it.isNullOrBlank() }
                    ?: str(R.string.vehicle_generic_error), SnackbarUtils.Style.Error)
            },
            {
                dismiss()
                SnackbarUtils.queueSnackbar((activity as BaseActivity).snackbar, str(R.string.generic_network_error), SnackbarUtils.Style.Error)
            }
        )
    }

    /**
     * Builds every part of the sheet from the vehicle field and can run many times. Each part is
     * hidden or cleared before being set, so values from an earlier call do not stay on screen.
     */
    private fun populateUi() {
        // While vehicle is null the whole body is skipped, but the posted sheet state below still
        // runs.
        vehicle?.let { vehicle ->

            binding.stickyHeader.isVisible = false

            // The header only shows when the vehicle has a line embed; it was hidden just above,
            // so a vehicle without a line leaves no old header behind.
            vehicle.embeds.line?.let { line ->

                binding.stickyHeaderLine.text = line.name

                binding.stickyHeader.isVisible = true

                binding.stickyHeaderLineOperator.isVisible = false

                // Needs the global flag to be on and the brand not to return false; a missing
                // brand also allows the operator name.
                if (MooseConstants.operatorNamesEnabled
                    && vehicle.embeds.brand?.showOperatorName() != false) {
                    binding.stickyHeaderLineOperator.text = vehicle.embeds.operator?.name
                    binding.stickyHeaderLineOperator.isVisible = !binding.stickyHeaderLineOperator.text.isNullOrBlank()
                }

                binding.stickyHeaderDestination.text = vehicle.destination
                binding.stickyHeaderDestination.isVisible = vehicle.destination.isNotBlank()

                val lineBackgroundColour = line.getLineBackgroundColour(requireContext())
                val lineForegroundColour = line.getLineForegroundColour(requireContext())

                // A see-through version of the foreground colour, used below to colour the drag
                // handle.
                val lineTransparentColour = lineForegroundColour.alpha(76)

                binding.stickyHeaderLine.setTextColor(lineForegroundColour)
                binding.stickyHeaderLineOperator.setTextColor(lineForegroundColour)
                binding.stickyHeaderDestination.setTextColor(lineForegroundColour)

                (requireView().background as? LayerDrawable)?.let { layerDrawable ->
                    layerDrawable.findDrawableByLayerId(R.id.drag_handle_background)?.let { drawable ->
                        drawable.tintDrawable(lineBackgroundColour)
                    }
                }

                (requireView().background as? LayerDrawable)?.findDrawableByLayerId(R.id.drag_handle)?.let { drawable ->
                    drawable.takeIf { shape -> shape is GradientDrawable }?.let { shape -> shape as GradientDrawable }
                        ?.setColor(lineTransparentColour)
                }

                binding.stickyHeader.setCardBackgroundColor(lineBackgroundColour)
            }


            val embeds = vehicle.embeds

            // Each feature is a pair of a nullable Boolean and a label. A missing key or a value
            // that is not a Boolean gives null, which the loop below treats as unavailable.
            val hearingLoop = embeds.meta["hearing_loop"] as? Boolean to R.string.vehicle_feature_hearing_loop
            val lowFloor = embeds.meta["low_floor"] as? Boolean to R.string.vehicle_feature_low_floor
            val nextStopAnnouncements = embeds.meta["next_stop_announcements"] as? Boolean to R.string.vehicle_feature_next_stop_announcements
            val paymentsContactless = embeds.meta["payments_contactless"] as? Boolean to R.string.vehicle_feature_payments_contactless
            val powerUsb = embeds.meta["power_usb"] as? Boolean to R.string.vehicle_feature_power_usb
            val powerWireless = embeds.meta["power_wireless"] as? Boolean to R.string.vehicle_feature_power_wireless
            val powerPlug = embeds.meta["power_plug"] as? Boolean to R.string.vehicle_feature_power_plug
            val tables = embeds.meta["tables"] as? Boolean to R.string.vehicle_feature_tables
            val wifi = embeds.meta["wifi"] as? Boolean to R.string.vehicle_feature_wifi
            // Tickets comes from the app's module config instead of vehicle meta, so it shows for
            // every vehicle whenever that value is true.
            val tickets = embeds.frameworkComponent().config().modules.puffin to R.string.vehicle_feature_tickets
            val loungeSeats = embeds.meta["individual_lounge_seating"] as? Boolean to R.string.vehicle_feature_individual_lounge_seating
            val glassCeiling = embeds.meta["glass_ceiling"] as? Boolean to R.string.vehicle_feature_glass_ceiling
            val doubleGlazing = embeds.meta["double_glazing"] as? Boolean to R.string.vehicle_feature_double_glazing
            val nextStopDisplay = embeds.meta["next_stop_display"] as? Boolean to R.string.vehicle_feature_next_stop_display
            val readingLights = embeds.meta["reading_lights"] as? Boolean to R.string.vehicle_feature_reading_lights
            val coatHooks = embeds.meta["coat_hooks"] as? Boolean to R.string.vehicle_feature_coat_hooks
            val luggageRacks = embeds.meta["luggage_racks"] as? Boolean to R.string.vehicle_feature_luggage_racks
            val library = embeds.meta["library"] as? Boolean to R.string.vehicle_feature_library
            val lowEmissionEngine = embeds.meta["low_emission_engine"] as? Boolean to R.string.vehicle_feature_low_emission_engine
            val zeroEmissionEngine = embeds.meta["zero_emission_engine"] as? Boolean to R.string.vehicle_feature_zero_emission_engine
            // The capacities are read as Double, so they only become features through the
            // threshold checks further down.
            val wheelchair = embeds.meta["wheelchair_capacity"] as? Double to R.string.vehicle_feature_wheelchair_capacity
            val bike = embeds.meta["bike_capacity"] as? Double to R.string.vehicle_feature_bike_capactiy
            val levels: Int? = (embeds.meta["levels"] as? Double)?.toInt()

            // Fleet number first, then name, with nulls dropped; for example 123 and "Alpha" give
            // "123 - ALPHA" under the picture and "123 - Alpha" in the details view.
            val name = arrayOf(vehicle.embeds.meta["fleet_number"], vehicle.embeds.meta["name"]).filterNotNull()

            // A picture is made only when meta has a String "type"; for any type not listed, the
            // ids are -1 and the result is null.
            val drawable = (embeds.meta["type"] as? String)?.let { type ->
                val vehicleDrawableIds = when (type) {
                    "tram" -> Triple(R.drawable.vehicle_tram_outline, R.drawable.vehicle_tram_fill_back, R.drawable.vehicle_tram_fill_front)
                    "coach" -> Triple(R.drawable.vehicle_coach_outline, R.drawable.vehicle_coach_fill_back, R.drawable.vehicle_coach_fill_front)
                    "singleDeckerBus" -> Triple(
                        R.drawable.vehicle_single_decker_outline,
                        R.drawable.vehicle_single_decker_fill_back,
                        R.drawable.vehicle_single_decker_fill_front
                    )
                    "doubleDeckerBus" -> Triple(
                        R.drawable.vehicle_double_decker_outline,
                        R.drawable.vehicle_double_decker_fill_back,
                        R.drawable.vehicle_double_decker_fill_front
                    )
                    "articulatedBus" -> Triple(R.drawable.vehicle_bendy_bus_outline, R.drawable.vehicle_bendy_bus_fill_back, R.drawable.vehicle_bendy_bus_fill_front)
                    "miniBus" -> Triple(R.drawable.vehicle_mini_bus_outline, R.drawable.vehicle_mini_bus_fill_back, R.drawable.vehicle_mini_bus_fill_front)
                    "openTopBus" -> Triple(R.drawable.vehicle_open_top_bus_outline, R.drawable.vehicle_open_top_bus_fill_back, R.drawable.vehicle_open_top_bus_fill_front)
                    "midiBus" -> Triple(R.drawable.vehicle_midi_bus_outline, R.drawable.vehicle_midi_bus_fill_back, R.drawable.vehicle_midi_bus_fill_front)
                    else -> Triple(-1, -1, -1)
                }

                // Each missing livery colour falls back to the other, so primary red with no
                // secondary gives red on both sides. If both are missing, takeIf gives null and
                // the plain icon is used.
                val livery = vehicle.embeds.livery?.let { livery ->
                    Colours(
                        livery.primary ?: livery.secondary,
                        livery.secondary ?: livery.primary
                    ).takeIf { it.background != null || it.foreground != null }
                }

                // The layered picture needs a livery and all three ids. Layers are drawn in array
                // order, so the uncoloured outline ends up on top of the two tinted fills.
                if (livery != null && vehicleDrawableIds.run { first != -1 && second != -1 && third != -1 }) LayerDrawable(
                    arrayOf(
                        resolveDrawable(vehicleDrawableIds.third, requireContext())!!.tintDrawable(livery.background!!.asColourInt()),
                        resolveDrawable(vehicleDrawableIds.second, requireContext())!!.tintDrawable(livery.foreground!!.asColourInt()),
                        resolveDrawable(vehicleDrawableIds.first, requireContext())!!
                    )
                ) else when (type) {
                    "tram" -> R.drawable.vehicle_tram
                    "coach" -> R.drawable.vehicle_coach
                    "singleDeckerBus" -> R.drawable.vehicle_single_decker
                    "doubleDeckerBus" -> R.drawable.vehicle_double_decker
                    "articulatedBus" -> R.drawable.vehicle_bendy_bus
                    "miniBus" -> R.drawable.vehicle_mini_bus
                    "openTopBus" -> R.drawable.vehicle_open_top_bus
                    "midiBus" -> R.drawable.vehicle_midi_bus
                    else -> null
                }?.let { resolveDrawable(it, requireContext()) }

            }

            // Inserts a space before the last three characters of the number plate
            val numberPlate = (embeds.meta["number_plate"] as? String)?.let { plate ->
                if (plate.length < 4) return@let plate
                // For "AB12CDE" (length 7) a space goes in at index 4, giving "AB12 CDE"; plates
                // shorter than 4 characters are left unchanged.
                plate.toMutableList().apply { add(this.size - 3, ' ') }.joinToString("")
            }

            // With a picture, the name (in upper case) and plate sit in the visual block and the
            // plain details block is hidden; without one, the reverse.
            if (drawable != null) {
                binding.vehicleGraphic.setImageDrawable(drawable)
                binding.vehicleGraphic.isVisible = true
                binding.pillBackground.isVisible = true
                binding.cloudBackground.isVisible = true
                binding.vehicleDetails.isVisible = false

                binding.vehicleName.setTextWithVisibility(name.joinToString(separator = " - ") { it.toString().uppercase() })
                binding.vehicleNumberplate.setTextWithVisibility(numberPlate)
                binding.vehicleVisual.collapseHiddenChildren()
            } else {
                binding.vehicleVisual.isVisible = false
                binding.vehicleDetailsName.setTextWithVisibility(name.joinToString(separator = " - ") { it.toString() })
                binding.vehicleDetailsNumberplate.setTextWithVisibility(numberPlate)
                binding.vehicleDetails.collapseHiddenChildren()
            }

            // The order here does not matter, because the list is sorted by its shown text before
            // display.
            val vehicleFeatures = arrayListOf(
                hearingLoop, lowFloor, nextStopAnnouncements, paymentsContactless,
                powerUsb, powerWireless, powerPlug, tables, wifi, tickets,
                loungeSeats, glassCeiling, doubleGlazing, nextStopDisplay,
                readingLights, coatHooks, luggageRacks, library, lowEmissionEngine,
                zeroEmissionEngine
            )

            // A missing capacity counts as 0.0. A value of 2.0 adds the feature, while 0.5 or 0.0
            // does not.
            if ((wheelchair.first ?: 0.0) >= 1.0) vehicleFeatures.add(true to wheelchair.second)
            if ((bike.first ?: 0.0) >= 1.0) vehicleFeatures.add(true to bike.second)

            // Sorting by the localised text puts rows in alphabetical order for the current
            // language. The container is emptied first so repeated populate calls do not add
            // duplicate rows.
            vehicleFeatures.sortedBy { str(it.second) }.also { binding.featureCardContainer.removeAllViews() }
                .forEach { (isAvailable, stringRes) ->
                    if (isAvailable != true) return@forEach
                    val stub = StubVehicleFeatureBinding.inflate(layoutInflater, binding.featureCardContainer, false).apply {
                        featureName.setText(stringRes)
                    }
                    binding.featureCardContainer.addView(stub.root)

                    // Only the tickets row gets a button, and only when the vehicle has a topups
                    // link. The absolute href is rebuilt with the scheme "app" and launched as
                    // ACTION_VIEW.
                    if (stringRes == R.string.vehicle_feature_tickets) {
                        val topups = vehicle.links.topups ?: return@forEach
                        stub.actionButton.isVisible = true
                        stub.actionButton.text = topups.title
                        stub.actionButton.setOnClickListener {
                            Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(topups.toAbs().href).buildUpon().scheme("app").build()
                            }.also(::startActivity)
                        }
                    }
                }
            // The whole feature card is hidden when no row was added.
            binding.featureCard.isVisible = binding.featureCardContainer.childCount > 0

            // Hidden first so a notice from an earlier vehicle does not stay; it comes back only
            // when a notice link exists.
            binding.vehicleCaution.isVisible = false
            vehicle.links.notice?.let { notice ->
                binding.vehicleCaution.isVisible = true
                binding.cautionHeader.text = notice.title
                binding.vehicleCaution.setOnClickListener { view ->
                    notice.href.openUrl(view.context)
                }
            }

            // An occupancy value other than quiet, moderate or busy still shows the card, with the
            // "unknown" texts and no header.
            vehicle.embeds.occupancy?.let { occupancy ->
                binding.capacityContainer.isVisible = true
                binding.cardHeader.isVisible = true

                when (occupancy.general) {
                    "quiet" -> {
                        binding.cardValue.setText(R.string.vehicle_capacity_title_quiet)
                        binding.cardAction.setText(R.string.vehicle_capacity_link_quiet)
                        binding.cardDetails.setText(R.string.vehicle_capacity_copy_quiet)
                    }

                    "moderate" -> {
                        binding.cardValue.setText(R.string.vehicle_capacity_title_moderate)
                        binding.cardAction.setText(R.string.vehicle_capacity_link_moderate)
                        binding.cardDetails.setText(R.string.vehicle_capacity_copy_moderate)
                    }

                    "busy" -> {
                        binding.cardValue.setText(R.string.vehicle_capacity_title_busy)
                        binding.cardAction.setText(R.string.vehicle_capacity_link_busy)
                        binding.cardDetails.setText(R.string.vehicle_capacity_copy_busy)
                    }

                    else -> {
                        binding.cardValue.setText(R.string.vehicle_capacity_title_unknown)
                        binding.cardAction.setText(R.string.vehicle_capacity_link_unknown)
                        binding.cardDetails.setText(R.string.vehicle_capacity_copy_unknown)
                        binding.cardHeader.isVisible = false
                    }
                }

                // The action shows only with a report link. A blank link title keeps the label set
                // by the branch above.
                binding.cardAction.isVisible = false
                occupancy.links.report?.let { report ->
                    binding.cardAction.isVisible = true
                    binding.cardAction.text = report.title.takeUnless { it.isNullOrBlank() } ?: binding.cardAction.text
                    binding.cardAction.setOnClickListener { view ->
                        report.href.openUrl(view.context)
                    }
                }
            }

            // Registers the listener that pads the header as the sheet slides under the status
            // bar.
            behavior.addBottomSheetCallback(sheetListener)
        }

        // Posted so that the state change and map padding happen after the sheet has laid out with
        // its new height and content.
        bottomSheet.post {
            behavior.state = defaultExpand
            bottomSheet.requestLayout()
            adjustMapPadding()
        }
    }

    /**
     * When the sheet is fully expanded, the scroller goes back to the top, the sheet drops to
     * half-expanded and true consumes the back press. Otherwise, or when anything throws, false
     * leaves the back press to the caller.
     */
    fun onBackPressed(): Boolean {
        try {
            // Takes the behaviour again from the sheet view, so the check uses the behaviour
            // attached to the view now.
            behavior = BottomSheetBehavior.from(bottomSheet)
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.scroller.scrollY = 0
                behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                return true
            }
        } catch (e: Exception) {
            // ignored
        }
        return false
    }

    override fun onDestroy() {
        try {
            // Swallows failures, such as a behaviour that was never set.
            behavior.removeBottomSheetCallback(sheetListener)
        } catch (e: Exception) {
            // ignored
        }
        super.onDestroy()
        // Cancels the request after super.onDestroy, so no result callback touches the binding
        // later.
        apiTask.cancel()
    }

    private val sheetListener = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Push the header content below the status bar once the sheet slides under it
            val firstOffset = if (bottomSheet.top <= statusHeight) {
                abs(bottomSheet.top - statusHeight)
            } else 0

            binding.headerContent.updatePadding(top = firstOffset)
        }
    }

    /**
     * The activity's top inset, but only with a translucent status bar and a BaseActivity host;
     * otherwise 0, which switches off the header padding in onSlide.
     */
    private val statusHeight: Int
        get() = if (activity?.isTranslucentStatusBar == true)
            (activity as? BaseActivity)?.insets?.top ?: 0
        else 0

    companion object {
        /**
         * Builds the fragment and fills the fields that connect needs. The connect call is stored
         * in runOnAttach instead of being made here.
         */
        fun newInstance(vehicle: VehicleFeature, bottomSheet: View, map: GoogleMap, marker: Marker? = null): VehicleModalWindowFragment {
            val fragment = VehicleModalWindowFragment().apply {
                vehicleId = vehicle.properties.vehicle
                this.bottomSheet = bottomSheet
                this.map = map
                selectedMarker = marker
                runOnAttach = { this.connect(this.bottomSheet, this.map) }
            }

            return fragment
        }
    }
}
