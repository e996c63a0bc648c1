/*
 * Stateless provider function that returns false every time it is invoked.
 */
package com.fensanix.framework.ui.navigationdrawer.model

internal object DefaultHighlightProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
