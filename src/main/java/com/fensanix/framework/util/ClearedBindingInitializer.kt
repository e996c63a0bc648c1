package com.fensanix.framework.util

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Initializer used once the fragment is destroyed; it never creates a binding.
 */
internal object ClearedBindingInitializer : (LayoutInflater, ViewGroup?) -> Nothing? {
    /**
     * Always yields null, whatever inflater or parent is passed.
     */
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): Nothing? = null
}
