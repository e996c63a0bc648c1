/*
 * The delegate inflates through the activity's layout inflater and keeps the first binding it
 * builds.
 */
package com.fensanix.framework.util

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An activity's binding, inflated with the activity's inflater on first read.
 */
class ViewBindingPropertyDelegate<T : ViewBinding>(
    private val activity: AppCompatActivity,
    private val initializer: (LayoutInflater) -> T
) : ReadOnlyProperty<AppCompatActivity, T> {

    private var binding: T? = null

    /**
     * Nothing ever clears the cache, so every later read returns that same binding for the
     * delegate's lifetime.
     */
    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T =
        binding ?: initializer(activity.layoutInflater).also { binding = it }
}
