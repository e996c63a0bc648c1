package com.fensanix.events

import android.os.Looper
import com.fensanix.BaseOperatorApplication
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import org.robolectric.Shadows.shadowOf

/** The app over the server, as its own start builds it (the events component among the rest). */
fun startEvents(server: StubServer): BaseOperatorApplication = startApp(server)

fun stopEvents(server: StubServer) = stopApp(server)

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
