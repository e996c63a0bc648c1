/*
 * Extension helpers that reach the shared FrameworkComponent and the application object from any
 * receiver.
 */
@file:JvmName("BaseFrameworkApplicationKt")

package com.fensanix.framework

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.fensanix.framework.di.FrameworkComponent

fun Any.frameworkComponent(): FrameworkComponent {
    // Throws if called before the application has assigned the component.
    return BaseFrameworkApplication.frameworkComponent!!
}

/** The same component, for callers that pass the receiver as an argument. */
@JvmName("frameworkComponentOf")
fun frameworkComponent(any: Any): FrameworkComponent = any.frameworkComponent()

fun Context.framework(): FrameworkComponent {
    return frameworkComponent()
}

/**
 * The cast fails when the application class does not extend BaseFrameworkApplication; the Fragment
 * form also needs an attached activity.
 */
val Context.baseApplication: BaseFrameworkApplication
    get() = applicationContext as BaseFrameworkApplication

val Activity.baseApplication: BaseFrameworkApplication
    get() = applicationContext as BaseFrameworkApplication

val Fragment.baseApplication: BaseFrameworkApplication
    get() = requireActivity().applicationContext as BaseFrameworkApplication
