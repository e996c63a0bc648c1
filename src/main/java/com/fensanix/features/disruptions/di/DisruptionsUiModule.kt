package com.fensanix.features.disruptions.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.framework.di.UiModule

/**
 * The service alerts list, opened from alert banners; it has no drawer item of its own.
 */
open class DisruptionsUiModule(context: Context) : UiModule(context) {
    override val entryClass: Class<out AppCompatActivity> = DisruptionsActivity::class.java
}
