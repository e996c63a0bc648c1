package com.fensanix.features.explore

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.R
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.framework.util.initMapFragment
import com.fensanix.launch
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration

/**
 * A screen holding the app's map fragment at [centre] and [zoom], and its map once ready;
 * closeLaunched() ends it.
 */
fun mapHost(centre: LatLng, zoom: Float): Pair<AppCompatActivity, GoogleMap> {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    controller.get().setTheme(R.style.Theme_Fensanix)
    val activity = launch(controller)
    val container = FrameLayout(activity).apply { id = View.generateViewId() }
    activity.setContentView(container)
    val helper = MapHelper()
    helper.connect(activity.initMapFragment(container.id, centre, zoom)) {}
    awaitMain { helper.map() != null }
    return activity to helper.map()!!
}

/** Runs the main looper until the condition holds; fails after [timeoutMs]. */
fun awaitMain(timeoutMs: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Retrofit on FrameworkConstants.apiUrl, as ApiModule gives it to the moose module. */
fun apiRetrofit(): Retrofit {
    val api = ApiModule()
    val client = api.providesOkHttpClientBuilder(RuntimeEnvironment.getApplication()).cache(null).build()
    return api.providesRetrofit(client, api.providesRetrofitBuilder())
}
