package com.fensanix.framework

import android.app.Application
import com.fensanix.config.di.ConfigModule
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.DaggerFrameworkComponent
import com.fensanix.framework.di.FrameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.FrameworkModule

/**
 * Builds the framework component as BaseOperatorApplication.initFrameworkComponent does, with both
 * URLs at [url], and makes it the app's. Tests set BaseFrameworkApplication.frameworkComponent back
 * to null when done.
 */
fun buildFrameworkComponent(app: Application, url: String): FrameworkComponent {
    FrameworkConstants.apiUrl = url
    FrameworkConstants.configUrl = url
    FrameworkConstants.buildName = "38.1.2"
    val component = DaggerFrameworkComponent.builder()
        .context(app)
        .apiModule(ApiModule())
        .configModule(ConfigModule())
        .frameworkModule(FrameworkModule())
        .build()
    BaseFrameworkApplication.frameworkComponent = component
    return component
}

/** The framework component with the config of the config.json asset (version 102), no server. */
fun startFrameworkWithAssetConfig(app: Application): FrameworkComponent =
    buildFrameworkComponent(app, "http://127.0.0.1/").also {
        it.configRepository().loadDefaults(app.assets.open("config.json"))
    }
