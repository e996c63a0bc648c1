/*
 * Hides the given view as GONE, so it takes no layout space.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.view.View

private object HideView : Function1<View, Unit> {
    override fun invoke(it: View) {
        it.visibility = View.GONE
    }
}
