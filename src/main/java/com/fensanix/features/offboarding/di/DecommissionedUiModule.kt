package com.fensanix.features.offboarding.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.offboarding.ui.activity.DecommissionedActivity
import com.fensanix.framework.di.UiModule

/**
 * Added instead of every feature module when the config marks the app decommissioned. Its order is
 * the lowest possible, so its screen is always the one the app opens on.
 */
open class DecommissionedUiModule(context: Context) : UiModule(context) {

    override var order: Int = Int.MIN_VALUE

    override val entryClass: Class<out AppCompatActivity> = DecommissionedActivity::class.java
}
