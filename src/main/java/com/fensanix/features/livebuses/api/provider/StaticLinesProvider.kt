package com.fensanix.features.livebuses.api.provider

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.explore.api.provider.LinesProvider
import com.fensanix.features.lines.api.Line
import kotlinx.coroutines.CoroutineScope

/**
 * A fixed set of lines, for screens that follow one stop or one journey and take their vehicles
 * from its own link: nothing to load, no control and no dialog. Live vehicles show while it holds
 * lines.
 */
class StaticLinesProvider(val lines: ArrayList<Line> = arrayListOf()) : LinesProvider() {

    override fun provideLines(): ArrayList<Line> = lines

    override fun isNotEmpty(): Boolean = lines.isNotEmpty()

    override fun loadLines(scope: CoroutineScope) {
        toggleCallback(isNotEmpty())
    }

    override fun provideUi(container: View) {}

    override fun displayDialog(activity: AppCompatActivity) {}
}
