/*
 * Fragment helpers that build a view-binding property delegate and that find or create a Google
 * Maps SupportMapFragment in the child fragment manager. getOrInitMapFragment reuses a map
 * fragment already at the container id and otherwise delegates to initMapFragment.
 */
package com.fensanix.framework.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseFragment
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

fun <T: ViewBinding> BaseFragment.viewBinding(
    initializer: (
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToRoot: Boolean
    ) -> T?
): FragmentViewBindingPropertyDelegate<T> =
    FragmentViewBindingPropertyDelegate(this, initializer)

/**
 * The default position is computed on every call, even when an existing map fragment is reused.
 */
fun Fragment.getOrInitMapFragment(
    @IdRes id: Int,
    initialPos: LatLng = frameworkComponent().config().centre.getLatLng(),
    initialZoom: Float = 17f
): SupportMapFragment =
    (childFragmentManager.findFragmentById(id) as? SupportMapFragment ?:
        initMapFragment(id, initialPos, initialZoom))

fun Fragment.initMapFragment(
    @IdRes id: Int,
    initialPos: LatLng = frameworkComponent().config().centre.getLatLng(),
    initialZoom: Float = 17f
)
: SupportMapFragment {
    val options = GoogleMapOptions()
    options.mapToolbarEnabled(false)
    options.rotateGesturesEnabled(true)
    options.tiltGesturesEnabled(false)
    options.camera(CameraPosition.builder().target(initialPos).zoom(initialZoom).build())
    val fragment = SupportMapFragment.newInstance(options)
    // commit() only schedules the transaction, so the fragment is returned before it is attached,
    // and findFragmentById may not see it until the transaction runs.
    childFragmentManager.beginTransaction().replace(id, fragment).commit()
    return fragment
}
