package com.fensanix.events

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.events.di.DaggerEventsComponent
import com.fensanix.events.di.EventsComponent
import com.fensanix.events.di.EventsModule
import com.fensanix.events.di.EventsModuleProvider
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * The events part of BaseOperatorApplication (which waits for every area): it builds the events
 * component from initEventsModule as initEventsComponent does there.
 */
open class EventsTestApplication : Application(), EventsModuleProvider {
    override var eventsComponent: EventsComponent? = null

    override fun initEventsComponent() {
        eventsComponent = DaggerEventsComponent.builder()
            .context(this)
            .eventsModule(initEventsModule())
            .build()
    }

    override fun initEventsModule(): EventsModule = EventsModule()
}

/** Framework and events components on the server stand-in, with the app's texts. */
fun startEvents(server: StubServer): EventsTestApplication {
    startFramework(server)
    val app = RuntimeEnvironment.getApplication() as EventsTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    app.initEventsComponent()
    return app
}

private val launched = mutableListOf<ActivityController<*>>()

/** Starts the screen as the system does; stopEvents closes it again. */
fun <T : Activity> launch(screen: Class<T>, intent: Intent? = null): T =
    (if (intent == null) Robolectric.buildActivity(screen) else Robolectric.buildActivity(screen, intent))
        .setup().also { launched += it }.get()

/**
 * Closes the screens (AppCompat would otherwise keep them for theme changes in later tests), the
 * snackbar queue and the components.
 */
fun stopEvents(server: StubServer) {
    launched.forEach { runCatching { it.pause().stop().destroy() } }
    launched.clear()
    SnackbarUtils.clearQueue()
    stopFramework(server)
    AppLocale.localeProvider = StaticLocaleProvider()
}

/** Runs the main looper until the condition holds; the server answers on other threads. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The list's rows as the adapter makes and binds them. */
fun rows(recycler: androidx.recyclerview.widget.RecyclerView): List<android.view.View> {
    val adapter = recycler.adapter as com.fensanix.features.common.adapter.WhatsOnAdapter<*>
    val parent = android.widget.FrameLayout(recycler.context)
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView
    }
}

fun android.view.View.text(id: Int): String = findViewById<android.widget.TextView>(id).text.toString()
