/*
 * Follows the bottom sheet while it slides, raising the map's bottom padding and the
 * current-location button's margin to the sheet's visible height.
 */
package com.fensanix.features.explore.ui.activity

import android.view.View
import android.view.ViewGroup
import com.fensanix.framework.util.dip
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt

class MapPaddingBottomSheetCallback(
    private val behavior: BottomSheetBehavior<View>,
    private val exploreActivity: ExploreActivity
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) = Unit

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // For example, an 800 px sheet at offset 0.5 gives 400; a NaN product falls back to 0.
        val bottom = (bottomSheet.height * slideOffset).takeIf { !it.isNaN() } ?: 0f
        // only follow the sheet while it is moving
        when (behavior.state) {
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> Unit
            else -> return
        }
        exploreActivity.setMapPadding(exploreActivity.mapPadding.apply {
            // A laid-out bottom container sets a floor: with a 120 px container, a 400 px sheet
            // gives 400 and a 50 px sheet gives 120.
            this.bottom = if (exploreActivity.binding.bottomContainer.height > 0) {
                exploreActivity.binding.bottomContainer.height.coerceAtLeast(bottom.roundToInt())
            } else bottom.roundToInt()
        })

        // keep the current location button above the bottom sheet
        val fab = exploreActivity.binding.currentLocation
        fab.layoutParams = fab.layoutParams.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                // The margin clears both the window inset and the sheet, plus a 12 dp gap.
                val newBottom = exploreActivity.windowPadding.bottom.coerceAtLeast(bottom.roundToInt()) + 12.dip(bottomSheet.context)
                setMargins(leftMargin, topMargin, rightMargin, newBottom)
            }
        }
    }
}
