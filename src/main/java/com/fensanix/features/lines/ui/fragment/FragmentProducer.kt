/*
 * Returns the fragment captured at construction on every invocation.
 */
package com.fensanix.features.lines.ui.fragment

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
