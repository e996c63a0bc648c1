/*
 * Keeps the map fragment's bottom padding in step with a bottom sheet as the sheet moves: onSlide
 * reads the fragment's mapPadding, sets its bottom from the sheet's height and offset, and writes
 * it back, while onStateChanged does nothing.
 */
package com.fensanix.features.linejourney.ui.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt

class PaddingBottomSheetCallback internal constructor(
    private val behavior: BottomSheetBehavior<View>,
    private val fragment: LineJourneyMapFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(
        bottomSheet: View,
        slideOffset: Float
    ) {
        // Example: a 400 px sheet at slideOffset 0.5 gives 200.0, rounded to a bottom padding of
        // 200.
        val peek = bottomSheet.height * slideOffset
        // Only follow the sheet while it is being dragged or settling
        if ((behavior.state == 1) || (behavior.state == 2)) {
            val rect = fragment.mapPadding
            rect.bottom = peek.roundToInt()
            // Reassigning mapPadding routes the changed rect back through the fragment's setter.
            fragment.mapPadding = rect
        }
    }

    override fun onStateChanged(
        bottomSheet: View,
        newState: Int
    ) {
    }
}
