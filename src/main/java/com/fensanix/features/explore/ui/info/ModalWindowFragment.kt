/*
 * Base for fragments shown in a map screen's bottom sheet that keep the camera in step with it.
 * Subclasses call connect to bind the map, sheet and behaviour and to register one sheet callback.
 * That callback recentres the camera while the sheet moves or opens, and removes the fragment once
 * the sheet is hidden. adjustMapPadding aims at tempMapCenter, the camera target captured when the
 * sheet starts closing, ahead of mapCenter. dismiss hides the sheet, which removes the fragment
 * through the callback.
 */
package com.fensanix.features.explore.ui.info

import android.os.Bundle
import android.view.View
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.isReady
import com.fensanix.moose.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class ModalWindowFragment : BaseFragment() {

    protected var runOnAttach: (() -> Unit)? = null
    /**
     * Setting a new centre discards any captured closing target, so adjustMapPadding follows the
     * new value.
     */
    protected var mapCenter: LatLng? = null
        set(value) {
            field = value
            tempMapCenter = null
        }
    private var tempMapCenter: LatLng? = null
    protected var ignoreZoom = false

    lateinit var map: GoogleMap
    lateinit var bottomSheet: View
    lateinit var behavior: BottomSheetBehavior<View>
    open var defaultExpand: Int = BottomSheetBehavior.STATE_EXPANDED
    protected var isDismissing = false
    var destroyCallback: () -> Unit = {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs the queued setup at most once; clearing it stops a later onActivityCreated from
        // connecting again.
        if (runOnAttach != null) {
            runOnAttach?.invoke()
            runOnAttach = null
        }
    }

    open fun connect(bottomSheet: View, map: GoogleMap) {
        this.map = map
        this.bottomSheet = bottomSheet
        this.behavior = BottomSheetBehavior.from(bottomSheet)
        this.behavior.apply {
            // Hideable so that dismiss and user swipes can reach STATE_HIDDEN, which is the state
            // that removes the fragment.
            isHideable = true
            isFitToContents = true
            state = defaultExpand
            addBottomSheetCallback(bottomSheetCallback)
        }
    }

    open fun restoreState(savedInstanceState: Bundle?) {}

    open fun saveState(out: Bundle?) {}

    fun isViewInitialised() = ::bottomSheet.isInitialized && ::map.isInitialized

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundResource(R.drawable.bottom_sheet_background)
    }

    fun dismiss() {
        isDismissing = true
        // Keeps the camera where it is during the closing slide instead of snapping back to
        // mapCenter.
        if (::map.isInitialized) tempMapCenter = map.cameraPosition.target

        if (::bottomSheet.isInitialized) {
            BottomSheetBehavior.from(bottomSheet).apply {
                isHideable = true
                state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::behavior.isInitialized) behavior.removeBottomSheetCallback(bottomSheetCallback)
        mapCenter = null
        destroyCallback.invoke()
        runOnAttach = null
    }

    open fun adjustMapPadding() {

        // Needs a map from connect and at least one target; otherwise the camera is left alone.
        if (!::map.isInitialized || (tempMapCenter == null && mapCenter == null)) return

        // Zoom is raised to at least 17 only while opening. At zoom 14 this gives 17, and at 19 it
        // stays 19. Once the sheet is closing, the current zoom is kept.
        val zoom = if (map.cameraPosition.zoom < 17f
            && !isDismissing && !ignoreZoom) 17f else map.cameraPosition.zoom
        val position = CameraPosition.Builder()
            .target((tempMapCenter ?: mapCenter)!!)
            .zoom(zoom).build()
        // A 30 ms animation, repeated on each slide callback, makes the camera track the sheet.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position), 30, null)
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            when (behavior.state) {
                BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING ->
                    adjustMapPadding()
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {

            if (newState == BottomSheetBehavior.STATE_DRAGGING
                || newState == BottomSheetBehavior.STATE_COLLAPSED
                || newState == BottomSheetBehavior.STATE_HIDDEN
            ) {
                // Nothing in this class clears these flags, so they stay set for the rest of this
                // fragment's life.
                isDismissing = true
                ignoreZoom = true
                if (::map.isInitialized) tempMapCenter = map.cameraPosition.target
            }

            when (behavior.state) {
                BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED ->
                    adjustMapPadding()
                BottomSheetBehavior.STATE_HIDDEN -> {
                    mapCenter = null
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    if (activity.isReady) {
                        activity!!.supportFragmentManager.beginTransaction()
                            .remove(this@ModalWindowFragment).commitAllowingStateLoss()
                    }
                }
            }
        }
    }
}
