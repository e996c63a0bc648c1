/*
 * Activity helpers: one creates a view-binding property delegate, and the others reuse or create a
 * SupportMapFragment in a container. A new map fragment gets its camera and gesture options before
 * it is committed.
 */
package com.fensanix.framework.util

import android.view.LayoutInflater
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

fun <T : ViewBinding> BaseActivity.viewBinding(initializer: (LayoutInflater) -> T): ViewBindingPropertyDelegate<T> =
    ViewBindingPropertyDelegate(this, initializer)

/**
 * An existing SupportMapFragment in the container is returned as is, so initialPos and initialZoom
 * apply only when a new one is created. Any other fragment there is replaced.
 */
fun AppCompatActivity.getOrInitMapFragment(
    @IdRes id: Int,
    initialPos: LatLng = frameworkComponent().config().centre.getLatLng(),
    initialZoom: Float = 17f,
): SupportMapFragment {
    val mapFragment = this.supportFragmentManager.findFragmentById(id)
    val localFragment =
        mapFragment as? SupportMapFragment
            ?: this.initMapFragment(id, initialPos, initialZoom)
    return localFragment
}

/**
 * By default the camera starts at the configured centre at zoom 17.
 */
fun AppCompatActivity.initMapFragment(
    @IdRes id: Int,
    initialPos: LatLng = frameworkComponent().config().centre.getLatLng(),
    initialZoom: Float = 17f,
): SupportMapFragment {
    val moreOptions =
        GoogleMapOptions().apply {
            // The map toolbar and tilt are turned off, while rotation gestures stay on.
            mapToolbarEnabled(false)
            rotateGesturesEnabled(true)
            tiltGesturesEnabled(false)
            camera(
                CameraPosition.builder()
                    .target(initialPos)
                    .zoom(initialZoom).build(),
            )
        }
    // The transaction commits asynchronously, so the returned fragment may not be attached yet
    // when the caller receives it.
    return SupportMapFragment.newInstance(moreOptions).apply {
        supportFragmentManager.beginTransaction()
            .replace(id, this)
            .commit()
    }
}
