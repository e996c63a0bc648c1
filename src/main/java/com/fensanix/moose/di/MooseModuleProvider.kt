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
