/*
 * Runs the explore map screen: it hosts a Google map, a list of map overlays ranked by their order
 * field and a set of injected banners, and feeds them lifecycle events, camera moves, clicks and
 * search results. loadMap connects the map through mapHelper, and only in that callback adds the
 * optional bike share and live vehicle overlays, connects every overlay and banner and wires the
 * map listeners. Later passes sort overlays by order, so first-claim handling of Back and marker
 * clicks follows that ranking. Location state comes from the shared LocationRepository: a
 * lifecycle-bound flow turns the map's location layer on or off, while the GPS button, the
 * permission callback and the tooltip read its status directly. zoomedToUser, mapInteracted and
 * initialLocation decide whether an early location fix may move the camera, and part of that state
 * survives recreation through the saved instance state.
 */
package com.fensanix.features.explore.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.explore.di.ExploreBanners
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.explore.ui.banners.MapBanner
import com.fensanix.features.explore.ui.overlays.ActiveTravelMapOverlay
import com.fensanix.features.explore.ui.overlays.BikeShareMapOverlay
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay
import com.fensanix.features.explore.ui.overlays.MapOverlay
import com.fensanix.features.explore.ui.overlays.SearchMapOverlay
import com.fensanix.features.explore.ui.overlays.StopsMapOverlay
import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.NavigationDrawerUtils
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.addSystemWindowInsetToMargin
import com.fensanix.framework.util.animate
import com.fensanix.framework.util.asColorStateList
import com.fensanix.framework.util.asLatLng
import com.fensanix.framework.util.clamp
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.findChildrenByClass
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.getVectorDrawable
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.framework.util.parentView
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.util.zoomTo
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityExplore2Binding
import com.fensanix.moose.databinding.IncludeBikeshareLayoutBinding
import com.fensanix.moose.databinding.IncludeTooltipExploreGpsBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.ui.dialog.GpsDialog
import com.fensanix.moose.ui.dialog.GpsDisabledDialog
import com.fensanix.moose.util.MooseTracker
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import kotlin.math.max

/**
 * Open, with setupSearchbar as an open member, so a subclass can change how the search bar starts
 * a search; the view binding comes from an overridden property built by
 * ViewBindingPropertyDelegate.
 */
open class ExploreActivity: NavigationDrawerBaseActivity() {

    companion object{
        /**
         * Zoom level the map fragment opens at in loadMap; it is a var, so it can be changed
         * before loadMap runs. Zooms to the user use a fixed 17 instead.
         */
        var INITIAL_ZOOM = 17f
        /**
         * Request code passed to startActivityForResult by every search listener; onActivityResult
         * forwards only results carrying this code to the search overlay.
         */
        const val REQUEST_CODE_SEARCH = 1
    }

    override val binding: ActivityExplore2Binding by ViewBindingPropertyDelegate(this, ActivityExplore2Binding::inflate)

    /**
     * Set in loadMap only when checkForServices passes; stays null otherwise.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Shared handle to the GoogleMap, connected in loadMap and released in onDestroy; the rest of
     * the activity reaches the map only through its map { } and map() calls.
     */
    val mapHelper = MapHelper()
    /**
     * Base overlays present from construction. loadMap's map callback may append live vehicles
     * (order 3) and bike share (order 4, added before it), so every pass sorts by order instead of
     * using list position.
     */
    internal var overlays: ArrayList<MapOverlay> = arrayListOf(
        //Initialise the order as it appears on screen, i.e. smallest first.
        ActiveTravelMapOverlay().apply { order = 0; zIndex = 10f },
        StopsMapOverlay().apply { order = 1; zIndex = 30f },
        SearchMapOverlay().apply { order = 2; zIndex = 40f }
    )

    /**
     * While true, a LocationUpdate from the flow leaves the map's location layer off; a tap on the
     * GPS button resets it to false.
     */
    private var disabledTracking = false
    /**
     * True once the camera has been put on the user, by loadMap's first fix, a preset
     * initialLocation or the permission callback. It is saved under map_center_user and stops a
     * restored map_center from moving the camera.
     */
    var zoomedToUser = false
    /**
     * Set by every camera move the map reports and cleared when permission is granted; the
     * 3-second zoom-to-user checks give up once it is true.
     */
    var mapInteracted = false
    /**
     * Camera centre at start-up. When set before loadMap it replaces the config centre, and
     * onSaveInstanceState saves it in preference to the current camera target.
     */
    var initialLocation: LatLng? = null
    var initialLocationTime = 0L
    /**
     * Last camera bearing, passed with the visible bounds and zoom to every overlay on camera move
     * and idle.
     */
    private var mapBearing = 0f
    private var locationFlow: Flow<LocationRepository.Result>? = null

    @Inject @ExploreBanners lateinit var banners: ArrayList<MapBanner>
    @Inject internal lateinit var promptsPreferences: PromptPreferences
    @Inject lateinit var liveVehiclesMapOverlay: LiveVehiclesMapOverlay
    /**
     * Injected in onCreate; the init block's coroutine and permissionCallback only reach it after
     * that.
     */
    @Inject internal lateinit var locationRepository: LocationRepository

    /**
     * Looked up in toggleContainer by initialiseLiveBusesOverlay; stays null while the live buses
     * flag is off.
     */
    private var liveBusesSettings: View? = null
    /**
     * Bike share toggle row, set in initialiseBikeShareOverlay and restyled by liveOverlayToggle.
     */
    private var bikeShareToggle: View? = null
    private var liveBusesToggle: View? = null

    //region Map insets
    var windowPadding = Rect()
    /**
     * Space taken by views drawn over the map, while windowPadding holds the system bar insets.
     * The layout and bottom sheet listeners mutate this same Rect in place and then push it
     * through setMapPadding.
     */
    var mapPadding = Rect()

    /**
     * Runs at construction, before onCreate. launchWhenCreated holds the block until the lifecycle
     * reaches CREATED, which comes after onCreate has injected the repository; flowWithLifecycle
     * then collects only while the activity is at least STARTED, restarting each time it starts
     * again.
     */
    init {
        lifecycleScope.launchWhenCreated {
            locationRepository.locationFlow(true)
                .flowWithLifecycle(lifecycle)
                .onEach {
                    // Only a LocationUpdate can turn the location layer on; DisabledListening and
                    // every other result turn it off.
                    when (it) {
                        is LocationRepository.Result.LocationUpdate -> {
                            mapHelper.map { map ->
                                if (!disabledTracking) {
                                    map.isMyLocationEnabled = true
                                }
                            }
                        }
                        is LocationRepository.Result.DisabledListening -> {
                            mapHelper.map { map ->
                                map.isMyLocationEnabled = false
                            }
                        }
                        else -> {
                            mapHelper.map { map ->
                                map.isMyLocationEnabled = false
                            }
                        }
                    }
                }
                .launchIn(this)
        }

        // Receives the permission outcome. The GPS tooltip fades out in either case; the fade is
        // posted to the tooltip root's message queue.
        permissionCallback = {
            binding.includeTooltipGps.root.post {
                binding.includeTooltipGps.root.animate(R.anim.anim_fade_out) { it.visibility = View.GONE }
            }
            locationRepository.permissionResult().let { result ->
                if (!result) {
                    // Denied: GpsDialog explains, and the tooltip is recorded as dismissed, so
                    // refreshTooltips hides it from then on.
                    GpsDialog(this).show()
                    promptsPreferences.dismissExploreGpsTooltip()
                } else {
                    // Granted: the 3-second window starts here, and mapInteracted is cleared so
                    // that only camera moves made after the grant can block the zoom.
                    val now = System.currentTimeMillis()
                    mapInteracted = false
                    refreshGpsListener()
                    locationRepository.getLastLocation {
                        // Zoom to the user only if the location arrived quickly and the map hasn't been moved
                        val lastLocation = locationRepository.getLastLocation()
                        // Example: permission granted at t=0 and a fix delivered at 2.5 s with no
                        // camera move, so the camera jumps to zoom 17 without animation. A fix at
                        // 3.2 s, or any pan before it, leaves the camera where it is.
                        if (lastLocation != null && System.currentTimeMillis() - now < 3000 && !mapInteracted) {
                            zoomedToUser = true
                            mapHelper.map { map -> map.zoomTo(lastLocation.location.asLatLng(), 17f, false) }
                        }
                    }
                }
            }
        }
    }

    /**
     * JvmName keeps this method's JVM name clear of the setter generated for the public
     * windowPadding var, which has the same signature and would clash.
     */
    @JvmName("applyWindowPadding")
    private fun setWindowPadding(value: Rect) {
        windowPadding = value
        // Re-applies the combined padding with the current mapPadding, so new insets reach the map
        // straight away.
        setMapPadding(mapPadding)
    }

    /**
     * Renamed on the JVM for the same reason: mapPadding is a public var whose generated setter
     * has this signature.
     */
    @JvmName("applyMapPadding")
    fun setMapPadding(value: Rect) {
        mapPadding = value
        // Left and right are fixed at 6 dp. Top and bottom take the larger of the inset and the
        // overlaid-view space, and the bottom is never below 6 dp. Example at 2x density: window
        // (top 48, bottom 96) and map (top 240, bottom 0) give padding 12, 240, 12, 96.
        mapHelper.map {
            it.setPadding(
                6.dip(this), // left
                max(windowPadding.top, mapPadding.top), // top
                6.dip(this), // right
                max(6.dip(this), max(windowPadding.bottom, mapPadding.bottom)) // bottom
            )
        }
    }
    //endregion

    //region Activity life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the banners, preferences, live vehicle overlay and location repository that
        // loadMap and the lifecycle callbacks below depend on.
        exploreComponent().inject(this)

        // Insets are read on the drawer layout. The view's own onApplyWindowInsets result is
        // returned, and its top and bottom insets become windowPadding and the top and bottom
        // container paddings, so the containers sit below the status bar and above the navigation
        // bar.
        findViewById<View>(R.id.drawer_linear_layout).setOnApplyWindowInsetsListener { v, insets ->
            v.onApplyWindowInsets(insets).also {
                setWindowPadding(
                    Rect(
                        0,
                        insets.systemWindowInsetTop,
                        0, insets.systemWindowInsetBottom
                    )
                )
                binding.topContainer.setPadding(
                    binding.topContainer.paddingLeft,
                    windowPadding.top,
                    binding.topContainer.paddingRight,
                    binding.topContainer.paddingBottom
                )
                binding.bottomContainer.setPadding(
                    binding.bottomContainer.paddingLeft,
                    binding.bottomContainer.paddingTop,
                    binding.bottomContainer.paddingRight,
                    windowPadding.bottom
                )
            }
        }
        binding.currentLocation.addSystemWindowInsetToMargin(bottom = true)

        //region Functionality
        supportActionBar?.hide()
        binding.menuIcon.setOnClickListener {
            openDrawer()
        }

        // Only on a fresh start; after recreation the bottom sheet keeps its restored state.
        // isHideable allows it to reach STATE_HIDDEN.
        if (savedInstanceState == null) {
            BottomSheetBehavior.from(bottomSheet).apply {
                isHideable = true
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // loadMap runs before setupSearchbar, so setupSearchbar's isEnabled = mapHelper.loaded
        // matches whether the map is already there; otherwise loadMap's callback enables the
        // search frame later.
        loadMap()
        setupSearchbar()
        setupPaddingListeners()
        //endregion
    }

    /**
     * Restore runs after onCreate, when the map may not be ready, so the camera move and the
     * removal of any fragment left in the bottom sheet container sit inside mapHelper.map { }.
     */
    override fun onRestoreInstanceState(outState: Bundle) {
        super.onRestoreInstanceState(outState)
        zoomedToUser = outState.getBoolean("map_center_user", false)
        mapHelper.map {
            supportFragmentManager.findFragmentById(R.id.bottom_sheet)?.let {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }

            // The saved centre applies only when the camera was not already put on the user;
            // containsKey guards the !! read.
            if (outState.containsKey("map_center") && !zoomedToUser) {
                val latLng = outState.getParcelable<LatLng>("map_center")!!
                it.zoomTo(latLng, animate = false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Overlays save their own state first, in order; the activity then stores the two keys
        // that onRestoreInstanceState reads.
        overlays.sortedBy { it.order }.forEach {
            it.saveInstanceState()
        }
        outState.putBoolean("map_center_user", zoomedToUser)
        mapHelper.map()?.let {
            // Saves initialLocation when it is set, else the clamped camera target; map_center is
            // written only when map() returns a map.
            outState.putParcelable("map_center", initialLocation ?: it.cameraPosition.target.clamp())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // The first overlay by order that returns true consumes Back; the activity's default runs
        // only when none does.
        overlays.sortedBy { it.order }.forEach {
            if (it.onBackPressed())
                return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Overlays pause and resume in order, alongside the activity.
        overlays.sortedBy { it.order }.forEach {
            it.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        // Both read locationRepository.status when called, so they run on every resume to match
        // the status at that moment.
        refreshGpsListener()
        refreshTooltips()

        Tracker.currentPage(this)
        // The menu icon is reloaded on every resume, using FrameworkConstants.highlightMenuIcon as
        // it stands then.
        binding.menuIcon.setImageDrawable(NavigationDrawerUtils.getMenuIcon(this, FrameworkConstants.highlightMenuIcon))
        overlays.sortedBy { it.order }.forEach {
            it.resume()
        }
        mapHelper.map {
            // Banners stay connected from loadMap until onDestroy; on resume they are only shown
            // or hidden to match their current state.
            bannersDisplay()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Map and overlay connections are released when the activity is destroyed. The location
        // repository is shared with other screens, so it is left listening.
        mapHelper.disconnect()
        overlays.sortedBy { it.order }.forEach {
            it.disconnect()
        }
        banners.sortedBy { it.order }.forEach {
            it.disconnect()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only an OK result of the search request reaches the map. data goes as it is,
            // possibly null, to the first SearchMapOverlay.
            REQUEST_CODE_SEARCH -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        mapHelper.map { map ->
                            overlays.filterIsInstance<SearchMapOverlay>().firstOrNull()?.onSearchResult(map, data)
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region GPS button
    private fun refreshGpsListener() = with(binding.currentLocation) {
        // Long press stops location. When the repository is listening or has a fix, it hides the
        // location layer, closes the repository and returns true to consume the press; in any
        // other status it returns false.
        setOnLongClickListener {
            when (locationRepository.status) {
                is LocationRepository.Result.DisabledListening,
                is LocationRepository.Result.LocationUpdate -> {
                    mapHelper.map { it.isMyLocationEnabled = false }
                    locationRepository.close()
                    Toast.makeText(this@ExploreActivity, R.string.gps_disabled, Toast.LENGTH_SHORT).show()
                    true
                }
                else -> false
            }
        }
        // A tap acts on whatever status the repository reports at that moment.
        setOnClickListener {
            MooseTracker.tappedCurrentLocation(this@ExploreActivity)
            locationRepository.status.let {
                when (it) {
                    is LocationRepository.Result.DisabledListening -> {
                        // Listening was stopped, so it is restarted; the layer comes back when the
                        // flow emits a LocationUpdate.
                        disabledTracking = false
                        locationRepository.listen() // enable tracking
                    }
                    is LocationRepository.Result.LocationUpdate -> {
                        disabledTracking = false
                        locationRepository.listen()
                        // With a fix already known, the layer is shown and the camera also
                        // animates there at zoom 17.
                        val latLng = it.location.asLatLng()
                        mapHelper.map {
                            it.isMyLocationEnabled = true
                            it.zoomTo(latLng, 17f)
                        }
                    }
                    is LocationRepository.Result.DisabledAdapter -> {
                        GpsDisabledDialog(this@ExploreActivity).show()
                    }
                    is LocationRepository.Result.Ignored -> {
                        GpsDialog(this@ExploreActivity).show()
                    }
                    is LocationRepository.Result.PermissionRequired,
                    is LocationRepository.Result.DeniedPermission -> {
                        locationRepository.requestPermission(this@ExploreActivity) // ask for permission
                    }
                    else -> {
                        SnackbarUtils.queueSnackbar(snackbar, R.string.gps_unknown_error, style = SnackbarUtils.Style.Error) // unknown
                    }
                }
            }
        }
    }
    //endregion

    //region toolbar tooltips
    fun refreshTooltips() {
        val gpsTooltip = binding.includeTooltipGps
        // The tooltip shows only while permission is missing and the user hasn't dismissed it;
        // every other status hides it. Showing and hiding are both posted to the tooltip root.
        when (locationRepository.status) {
            is LocationRepository.Result.DeniedPermission,
            is LocationRepository.Result.PermissionRequired -> {
                if (promptsPreferences.shouldShowExploreGpsTooltip) {
                    gpsTooltip.root.post { gpsTooltip.showTooltip() }
                    gpsTooltip.dismiss.setOnClickListener { gpsTooltip.dismissTooltip(it) }
                } else {
                    gpsTooltip.root.visibility = View.GONE
                }
            }
            else -> {
                gpsTooltip.root.post { gpsTooltip.hideTooltip() }
            }
        }
    }

    private fun IncludeTooltipExploreGpsBinding.showTooltip() {
        root.visibility = View.VISIBLE
        // The shake starts only when no animation is attached, so repeated resumes don't restart
        // it; hideTooltip clears the animation, so the next show shakes again.
        if (root.animation == null) {
            root.startAnimation(AnimationUtils.loadAnimation(this@ExploreActivity, R.anim.anim_shake))
        }
    }

    private fun IncludeTooltipExploreGpsBinding.dismissTooltip(view: View) = with(view) {
        // The listener is removed first, so a second tap during the fade can't record the
        // dismissal again.
        setOnClickListener(null)
        MooseTracker.tappedGpsTooltipDismiss(this@ExploreActivity)
        promptsPreferences.dismissExploreGpsTooltip()
        refreshMenu()
        // The root is hidden only after the fade ends, in a post from the end callback.
        root.animate(R.anim.anim_fade_out) { root.post { root.visibility = View.GONE } }
    }

    private fun IncludeTooltipExploreGpsBinding.hideTooltip() {
        root.visibility = View.GONE
        root.clearAnimation()
    }
    //endregion

    //region Search bar
    @SuppressLint("ClickableViewAccessibility")
    open fun setupSearchbar() {
        // A missing accessibility service counts as both flags being off.
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        val accessibilityEnabled = am?.isEnabled ?: false
        val touchExplorationEnabled = am?.isTouchExplorationEnabled ?: false

        //With TalkBack running the listener goes on the edit text itself, otherwise on the container
        if (accessibilityEnabled && touchExplorationEnabled) {
            binding.searchEditText.setOnClickListener {
                MooseTracker.performedSearch(it.context, binding.searchEditText.text.toString(), null, null)
                startActivityForResult(SearchActivity.getIntentWithSearchTerm(it.context, binding.searchEditText.text.toString()), REQUEST_CODE_SEARCH)
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
            }
        } else {
            binding.searchContainer.setOnClickListener {
                MooseTracker.performedSearch(it.context, binding.searchEditText.text.toString(), null, null)
                startActivityForResult(SearchActivity.getIntentWithSearchTerm(it.context, binding.searchEditText.text.toString()), REQUEST_CODE_SEARCH)
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
            }
        }

        // The search frame gets its own listener in either branch; it stays disabled until the map
        // is loaded.
        binding.searchFrame.setOnClickListener {
            MooseTracker.performedSearch(it.context, binding.searchEditText.text.toString(), null, null)
            startActivityForResult(SearchActivity.getIntentWithSearchTerm(it.context, binding.searchEditText.text.toString()),
                REQUEST_CODE_SEARCH)
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
        }

        // Clearing empties the text and hides the button itself; the button also starts hidden.
        binding.clearTextButton.setOnClickListener {
            binding.searchEditText.setText(null)
            it.visibility = View.GONE
        }
        binding.clearTextButton.visibility = View.GONE
        binding.searchFrame.isEnabled = mapHelper.loaded
    }
    //endregion

    //region map views
    private fun setupPaddingListeners() {
        // Keeps mapPadding.bottom in step with whichever of the bottom container or the bottom
        // sheet covers the map, and mapPadding.top with the top and middle containers.
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reads the behaviour's state rather than newState; collapsing or hiding the sheet
                // hands the bottom back to the bottom container's height.
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        mapPadding.apply {
                            bottom = binding.bottomContainer.height
                            setMapPadding(this)
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // While the sheet is expanded or half expanded, its laid-out height becomes the bottom
        // padding and the location button is lifted 12 dp above it. Example at 2x density: top
        // 1200 and bottom 1800 give padding 600 and margin 624.
        bottomSheet.addOnLayoutChangeListener { v, _, newTop, _, newBottom, _, _, _, _ ->
            when (bottomSheetBehavior.state) {
                BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    mapPadding.apply {
                        // newBottom - newTop is the sheet's height.
                        bottom = newBottom - newTop //height of the sheet
                        setMapPadding(this)
                    }
                    // Only a changed margin is set: updateLayoutParams always asks for a layout,
                    // which lays the sheet out again and calls this listener again.
                    val margin = newBottom - newTop + 12.dip(v.context)
                    val current = (binding.currentLocation.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    if (current != margin) binding.currentLocation.updateLayoutParams {
                        (this as? ViewGroup.MarginLayoutParams)?.apply {
                            setMargins(leftMargin, topMargin, rightMargin, margin)
                        }
                    }
                }
            }
        }
        // Example: the top container's bottom at 160 and a middle container 80 tall give a top
        // padding of 240.
        binding.topContainer.addOnLayoutChangeListener { _, _, _, _, newBottom, _, _, _, _ ->
            mapPadding.apply {
                // newBottom is the top container's new bottom, so this is its bottom edge plus the
                // middle container's height. The middle container listener below computes the same
                // value from the other side.
                top = binding.middleContainer.height + newBottom //bottom of the top container plus the middle container
                setMapPadding(this)
            }
        }
        binding.middleContainer.addOnLayoutChangeListener { _, _, _, _, newBottom, _, _, _, _ ->
            mapPadding.apply {
                top = binding.topContainer.height + newBottom //bottom of the middle container plus the top container
                setMapPadding(this)
            }
        }
        // While the sheet is collapsed or hidden, the bottom container alone sets the bottom.
        // Otherwise the larger of the current bottom and its height is kept, so the sheet's
        // padding isn't shrunk. Example: sheet padding 600 and container height 120 keep 600.
        binding.bottomContainer.addOnLayoutChangeListener { _, _, newTop, _, newBottom, _, _, _, _ ->
            mapPadding.apply {
                bottom = when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> newBottom - newTop //height of the bottom container
                    else -> max(this.bottom, newBottom - newTop)
                }
                setMapPadding(this)
            }
        }
    }
    
    private fun loadMap() {
        // Start of the 3-second window in which a cached location may still move the camera once
        // the map arrives.
        val now = System.currentTimeMillis()

        //Default position is the centre from config
        var latLng = frameworkComponent().config().centre.coordinates.asLatLng().clamp()

        // A preset initialLocation replaces the config centre and counts as already zoomed to the
        // user, so the last-location zoom below is skipped.
        initialLocation?.apply {
            zoomedToUser = true
            LatLng(latitude, longitude).clamp()?.let { latLng = it }
        }

        // Without a usable map, the location button is hidden and no overlays, banners or
        // listeners are connected.
        if (binding.map.checkForServices()) {
            mapFragment = getOrInitMapFragment(R.id.map, latLng, INITIAL_ZOOM).also { mapFragment ->
                mapFragment?.let {
                    mapHelper.connect(it) {
                        // The activity may be finishing by the time the map arrives; nothing is
                        // connected then.
                        if (isFinishing) return@connect
                        //Keep boolean flag during this map session
                        if (!zoomedToUser) {
                            // Example: the map is ready 1.2 s after loadMap began, a cached fix
                            // exists and the camera hasn't moved, so the camera goes there at zoom
                            // 17 and the fix becomes initialLocation, which onSaveInstanceState
                            // will then store.
                            locationRepository.getLastLocation()?.let { location ->
                                // if it's recent and haven't panned in the map then zoom
                                if (System.currentTimeMillis() - now < 3000 && !zoomedToUser && !mapInteracted) {
                                    zoomedToUser = true
                                    initialLocation = location.location.asLatLng()
                                    it.zoomTo(location.location.asLatLng(), 17f, false)
                                }
                            }
                        }
                        // Controls that need the map appear only now. The map's own location
                        // button stays off, since currentLocation takes its place.
                        binding.searchFrame.isEnabled = true
                        binding.currentLocation.visibility = View.VISIBLE
                        binding.bottomExtras.visibility = View.VISIBLE
                        it.uiSettings.isMyLocationButtonEnabled = false

                        // The optional overlays are appended first, so the connect pass below
                        // includes them.
                        initialiseBikeShareOverlay()
                        initialiseLiveBusesOverlay()

                        overlays.sortedBy { o -> o.order }.forEach { o -> o.connect(it, this) }
                        banners.sortedBy { b -> b.order }.forEach { b -> b.connect(it, this) }

                        // Listeners are set last, once every overlay and banner is connected.
                        it.setOnCameraIdleListener(::onCameraIdle)
                        it.setOnCameraMoveListener(::onCameraMove)
                        it.setOnMapLongClickListener(::onMapLongClick)
                        it.setOnMapClickListener(::onMapClick)
                        it.setOnMarkerClickListener(::onMarkerClick)
                    }
                }
            }
        } else {
            binding.currentLocation.visibility = View.GONE
        }
    }

    /*
        Live Vehicles Overlay
     */

    fun initialiseLiveBusesOverlay() {
        // Feature flag. When it is off, no overlay is added and the toggle fields stay null, so
        // the live bus click handlers do nothing.
        if (MooseConstants.exploreLiveBuses) {
            overlays.add(liveVehiclesMapOverlay.apply {
                order = 3; zIndex = 40f
                // The overlay reports its enabled state through toggleCallback, which restyles its
                // toggle row.
                toggleCallback = {
                    liveOverlayToggle(this, it)
                }
                // The toggle and settings views are looked up in toggleContainer after
                // linesProvider has provided its UI there.
                linesProvider.provideUi(binding.toggleContainer)
                liveBusesToggle = binding.toggleContainer.findViewById(R.id.live_buses_container)
                liveBusesSettings = binding.toggleContainer.findViewById(R.id.filter_settings)
                liveBusesToggle?.setOnClickListener(::liveBusesToggleClick)
                liveBusesSettings?.setOnClickListener(::liveBusesSettingsClick)
            })
        }
    }

    fun initialiseBikeShareOverlay() {
        if (MooseConstants.exploreBikeShare) {
            overlays.add(BikeShareMapOverlay().apply {
                order = 4; zIndex = 25f
                toggleCallback = {
                    liveOverlayToggle(this, it)
                }
                // Inflated without a parent and added by hand; only this path makes the toggle
                // container visible.
                val toggleLayout = IncludeBikeshareLayoutBinding.inflate(layoutInflater)
                binding.toggleContainer.addView(toggleLayout.root)
                bikeShareToggle = toggleLayout.bikeShareContainer
                bikeShareToggle?.setOnClickListener(::bikeShareToggleClick)
                binding.toggleContainer.visibility = View.VISIBLE
            })
        }
    }

    /**
     * Maps an overlay to its toggle row; overlays of other types are ignored.
     */
    fun liveOverlayToggle(overlay: MapOverlay, enabled: Boolean) {
        val container: View?
        when (overlay) {
            is LiveVehiclesMapOverlay -> container = liveBusesToggle
            is BikeShareMapOverlay -> container = bikeShareToggle
            else -> return
        }
        val icon: AppCompatImageView? = container?.findViewById(R.id.status_icon)
        val text: TextView? = container?.findViewById(R.id.status_text)
        if (enabled) {
            icon?.setImageDrawable(getVectorDrawable(R.drawable.ic_live_anim))
            text?.text = str(R.string.live_buses_explore_button_ON)
        } else {
            icon?.setImageDrawable(getVectorDrawable(R.drawable.ic_live_01))
            text?.text = str(R.string.live_buses_explore_button_OFF)
        }
        // Icon and text share one colour: success when on, tertiary text when off.
        val iconColor = (if (enabled) R.attr.success_primary else R.attr.text_base1_tertiary).resolveColor(this)
        val textColor = (if (enabled) R.attr.success_primary else R.attr.text_base1_tertiary).resolveColor(this)
        icon?.supportImageTintList = iconColor.asColorStateList()
        text?.setTextColor(textColor)
        // After the new drawables are set, every AnimationDrawable among the image views under the
        // toggle's parent is stopped and started again, which restarts it from its first frame.
        // This is posted to run after the current changes.
        container?.parentView?.post {
            container.parentView?.findChildrenByClass(AppCompatImageView::class.java)?.forEach {
                (it.drawable as? AnimationDrawable)?.stop()
                (it.drawable as? AnimationDrawable)?.start()
            }
        }
    }

    /**
     * Flips the overlay: it is enabled when not running and disabled when running. Without a bike
     * share overlay, nothing happens.
     */
    fun bikeShareToggleClick(view: View) {
        val overlay = overlays.filterIsInstance<BikeShareMapOverlay>().firstOrNull()
        if (overlay != null) {
            when {
                !overlay.isRunning -> overlay.enable()
                else ->  overlay.disable()
            }
        }
    }

    /**
     * The same flip for the live vehicle overlay.
     */
    fun liveBusesToggleClick(view: View) {
        val overlay = overlays.filterIsInstance<LiveVehiclesMapOverlay>().firstOrNull()
        if (overlay != null) {
            when {
                !overlay.isRunning -> overlay.enable()
                else -> overlay.disable()
            }
        }
    }

    /**
     * Opens the lines provider's dialog when both the overlay and its provider exist.
     */
    fun liveBusesSettingsClick(view: View) {
        val overlay = overlays.filterIsInstance<LiveVehiclesMapOverlay>().firstOrNull()
        if (overlay != null) {
            overlay.linesProvider?.displayDialog(this@ExploreActivity)
        }
    }

    /*
        Map Interaction Callbacks
     */

    fun onMarkerClick(marker: Marker) : Boolean {
        // Overlays are asked in order, and the first to return a marker claims the click. Every
        // other overlay is then called with null, banners are refreshed, and true tells the map
        // the click was handled, which skips its default marker behaviour. Example: active travel
        // returns null and stops returns a marker, so active travel, search and any later overlays
        // get null.
        val sortedOverlays = overlays.sortedBy { it.order }
        var result: Marker? = null
        var claimingOverlay: MapOverlay? = null
        for (overlay in sortedOverlays) {
            result = overlay.onMarkerClick(marker)
            if (result != null) {
                claimingOverlay = overlay
                break
            }
        }
        sortedOverlays.filter { it != claimingOverlay }.forEach {
            it.onMarkerClick(null)
        }
        bannersDisplay()
        return (result != null)
    }

    /** The street at the place, or a "middle of nowhere" text when there is none. */
    suspend fun locationName(latLng: LatLng): String = LocationNameLookup(this, latLng).lookup()

    /**
     * Every overlay sees every map click, in order; none can consume it.
     */
    fun onMapClick(latLng: LatLng) {
        overlays.sortedBy { it.order }.forEach {
            it.onMapClick(latLng)
        }
    }

    /**
     * The search overlay is skipped here. A non-null point instead drops a search pin in a
     * coroutine that waits until the activity is resumed.
     */
    fun onMapLongClick(latLng: LatLng?) {
        overlays.sortedBy { it.order }.forEach {
            if (it !is SearchMapOverlay) //Search handles long clicks separately below
                it.onMapLongClick(latLng)
        }
        latLng?.let {
            lifecycleScope.launchWhenResumed {
                dropSearchPin(it)
            }
        }
    }

    fun onCameraMove() {
        // Set on any camera move the map reports, which ends the zoom-to-user windows in loadMap
        // and the permission callback.
        mapInteracted = true
        mapHelper.map {
            mapBearing = it.cameraPosition.bearing
            val bounds = it.visibleBounds(100f)
            overlays.sortedBy { o -> o.order }.forEach { o ->
                o.onCameraMove(bounds, it.cameraPosition.zoom, mapBearing)
            }
            bannersDisplay()
        }
    }

    fun onCameraIdle() {
        // The same pass as onCameraMove, using the overlays' idle hook; mapInteracted is left
        // alone.
        mapHelper.map {
            mapBearing = it.cameraPosition.bearing
            val bounds = it.visibleBounds(100f)
            overlays.sortedBy { o -> o.order }.forEach { o ->
                o.onCameraIdle(bounds, it.cameraPosition.zoom, mapBearing)
            }
            bannersDisplay()
        }
    }

    /**
     * Among banners that want to display, only those sharing the lowest order are shown, and every
     * other displayed banner is cleared first. Example: orders 0 (not displayable) and 1, 1, 2
     * (displayable) show both order-1 banners and clear the order-2 one if it was up.
     */
    private fun bannersDisplay() {
        // The local sorted copy shadows the field.
        val banners = banners.sortedBy { it.order }
        val toShow = mutableListOf<MapBanner>()

        //Get all the banners that are currently displayable
        var showOrder = -1
        banners.forEach {
            if (it.shouldDisplay()) {
                if (showOrder == -1) showOrder = it.order
                if (it.order == showOrder)
                    toShow.add(it)
            }
        }
        // Clear ones that aren't to be shown when we need to
        banners.forEach {
            if (!toShow.contains(it)) {
                if (it.isDisplayed())
                    it.clear()
            }
        }
        // Show all displayable banners
        toShow.forEach {
            // display is called only for banners not already shown, so repeated camera events
            // don't show them again.
            if (!it.isDisplayed()) {
                it.display()
            }
        }

    }
    //endregion
}
