package com.fensanix

import com.fensanix.config.di.ConfigModule
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.DaggerFrameworkComponent
import com.fensanix.framework.di.FrameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.stubserver.StubServer
import okhttp3.Interceptor
import org.robolectric.RuntimeEnvironment

/**
 * Builds the framework component as BaseOperatorApplication.initFrameworkComponent does, with the
 * app's URLs pointing at the server stand-in (or nowhere) and the bundled config loaded.
 */
fun startFramework(server: StubServer? = null, vararg interceptors: Interceptor): FrameworkComponent {
    val app = RuntimeEnvironment.getApplication()
    FrameworkConstants.apiUrl = server?.baseUrl() ?: "http://127.0.0.1/"
    FrameworkConstants.configUrl = FrameworkConstants.apiUrl
    FrameworkConstants.buildName = "38.1.2"
    FrameworkConstants.interceptors.clear()
    FrameworkConstants.interceptors.addAll(interceptors)
    val component = DaggerFrameworkComponent.builder()
        .context(app)
        .apiModule(ApiModule())
        .configModule(ConfigModule())
        .frameworkModule(FrameworkModule())
        .build()
    BaseFrameworkApplication.frameworkComponent = component
    component.configRepository().loadDefaults(app.assets.open("config.json"))
    return component
}

fun stopFramework(server: StubServer? = null) {
    server?.stop()
    BaseFrameworkApplication.frameworkComponent = null
}
