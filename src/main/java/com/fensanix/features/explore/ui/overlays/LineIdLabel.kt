/*
 * Returns a line's id as a CharSequence through one shared function object.
 */
package com.fensanix.features.explore.ui.overlays

import com.fensanix.features.lines.api.Line

internal object LineIdLabel : Function1<Line, CharSequence> {

    override fun invoke(line: Line): CharSequence {
        return line.id
    }
}
