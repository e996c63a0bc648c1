package com.fensanix.events

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.fensanix.BaseOperatorApplication
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The app over the server, as its own start builds it (the events component among the rest). */
fun startEvents(server: StubServer): BaseOperatorApplication = startApp(server)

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
    stopApp(server)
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
