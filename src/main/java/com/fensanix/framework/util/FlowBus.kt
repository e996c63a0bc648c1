/*
 * A process-wide event bus. publish emits any object into a shared flow from a coroutine on the
 * main dispatcher, and each subscriber collects the re-shared publisher, keeping only events of
 * its requested type. The publisher is shared eagerly with no replay, so a subscriber sees only
 * events emitted after it starts collecting.
 */
package com.fensanix.framework.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/**
 * Application-wide event bus backed by a shared flow on the main dispatcher.
 */
object FlowBus : CoroutineScope {

    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    internal val _publisher: MutableSharedFlow<Any> = MutableSharedFlow()

    val publisher: Flow<Any> = _publisher.shareIn(this, SharingStarted.Eagerly, replay = 0)

    /**
     * The emit runs in a launched coroutine, so publish returns without waiting for delivery and
     * can be called from non-suspending code.
     */
    fun publish(event: Any) {
        launch { _publisher.emit(event) }
    }

    /**
     * The default scope is the bus itself, whose job nothing here cancels, so such a subscription
     * lasts until the returned Job is cancelled.
     */
    inline fun <reified T> subscribe(
        scope: CoroutineScope = this,
        noinline subscriber: (T) -> Unit
    ): Job =
        scope.launch { publisher.collect { if (it is T) subscriber(it) } }

    /** The same, collecting while the activity or fragment lives, in its lifecycle scope. */
    inline fun <reified T> subscribe(owner: LifecycleOwner, noinline subscriber: (T) -> Unit): Job =
        subscribe(owner.lifecycleScope, subscriber)
}
