package com.fensanix.features.explore.api.provider

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.lines.api.Line
import kotlinx.coroutines.CoroutineScope

/**
 * The lines a live map follows. Once loaded it reports through [toggleCallback] whether live
 * vehicles should show; it may put its own control on the map and offer a dialog to pick lines.
 */
abstract class LinesProvider {
    var toggleCallback: (Boolean) -> Unit = {}

    abstract fun provideLines(): ArrayList<Line>

    abstract fun isNotEmpty(): Boolean

    abstract fun loadLines(scope: CoroutineScope)

    /** Adds the provider's control to [container]. */
    abstract fun provideUi(container: View)

    abstract fun displayDialog(activity: AppCompatActivity)
}
