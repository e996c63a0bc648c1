/*
 * Reads go through getValue, which inflates with the fragment's own inflater and caches the
 * result. setValue can replace that cache directly. A lifecycle observer is attached to every view
 * lifecycle owner the fragment publishes, and it empties the cache. The observer skips the null
 * owner that is posted after the view goes away.
 */
package com.fensanix.framework.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment's binding, inflated on first read and dropped when the fragment's view is destroyed,
 * so the next view gets a new one.
 */
class FragmentViewBindingPropertyDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val initializer: (LayoutInflater, ViewGroup?, Boolean) -> T?
) : ReadWriteProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.viewLifecycleOwnerLiveData.observeForever { owner ->
            owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Clearing here makes the next read inflate against the new view instead of
                    // returning a binding tied to the destroyed one.
                    binding = null
                }
            })
        }
    }

    /**
     * Inflation uses no parent and no attachment, and a null from the initializer throws
     * NullPointerException.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: initializer(fragment.layoutInflater, null, false)!!.also { binding = it }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}
