package com.fensanix.moose.di

import android.content.Context

import androidx.fragment.app.Fragment

import com.fensanix.features.explore.di.ExploreModule

/**
 * requireActivity throws if the fragment is not attached.
 */
fun Fragment.mooseComponent(): MooseComponent = requireActivity().mooseComponent()

/**
 * Throws if the application does not implement MooseModuleProvider or its component is still null.
 */
fun Context.mooseComponent(): MooseComponent =
    (applicationContext as MooseModuleProvider).mooseComponent!!

fun Context.exploreModule(): ExploreModule =
    (applicationContext as MooseModuleProvider).provideExploreModule()

/** The same component, for callers that pass the fragment or the context. */
@JvmName("mooseComponentOf")
fun mooseComponent(fragment: Fragment): MooseComponent = fragment.mooseComponent()

@JvmName("mooseComponentOf")
fun mooseComponent(context: Context): MooseComponent = context.mooseComponent()

/**
 * Implemented by the application, which builds and holds the moose component and gives the
 * explore screens their module.
 */
interface MooseModuleProvider {
    val mooseComponent: MooseComponent?

    fun initMooseComponent()

    fun initMooseModule(): MooseModule

    fun provideExploreModule(): ExploreModule
}
