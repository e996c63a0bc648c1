/*
 * While the bottom sheet is being dragged or is settling, sets the bottom of the activity's map
 * padding to the part of the sheet currently on screen. Other states leave the padding alone.
 */
package com.fensanix.features.livebuses.ui.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt

internal class PaddingBottomSheetCallback(
    private val behavior: BottomSheetBehavior<View>,
    private val activity: LiveBusesActivity
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {}

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // This is the sheet height times the offset, so an 800 px sheet at offset 0.25 gives 200.
        val bottomSheetVisible = bottomSheet.height.times(slideOffset)
        when (behavior.state) {
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> {
                activity.mapPadding = activity.mapPadding.apply { bottom = bottomSheetVisible.roundToInt() }
            }
        }
    }
}
