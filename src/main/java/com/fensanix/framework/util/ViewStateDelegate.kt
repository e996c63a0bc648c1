package com.fensanix.framework.util

import android.content.Context
import android.view.View

/**
 * One state of a screen: the views it shows and what runs when it starts or stops being the
 * current state. Built with viewState { views { ... }; whenActive { ... }; whenInactive { ... } }.
 */
class ViewState {
    internal var views: () -> List<View> = { emptyList() }
    internal var onActive: () -> Unit = {}
    internal var onInactive: () -> Unit = {}

    /** Adds views that the state shows. */
    fun visible(vararg shown: View) {
        val before = views
        views = { before() + shown }
    }

    /** Adds views that the state hides (GONE) when it starts. */
    fun gone(vararg hidden: View) {
        val before = onActive
        onActive = {
            hidden.forEach { it.visibility = View.GONE }
            before()
        }
    }
}

fun viewState(block: ViewState.() -> Unit): ViewState = ViewState().apply(block)

fun ViewState.views(block: () -> List<View>) {
    views = block
}

fun ViewState.whenActive(block: () -> Unit) {
    onActive = block
}

fun ViewState.whenInactive(block: () -> Unit) {
    onInactive = block
}

/**
 * Switches a screen between numbered states: the current state's views are shown and the other
 * states' views hidden.
 */
class ViewStateDelegate(private val context: Context) {

    val states = mutableMapOf<Int, ViewState>()

    var state: Int? = null
        private set

    fun setState(id: Int) {
        val active = states[id]
        val shown = active?.views?.invoke().orEmpty()
        states.filterKeys { it != id }.values.forEach { other ->
            other.views().filter { it !in shown }.forEach { it.visibility = View.GONE }
            other.onInactive()
        }
        shown.forEach { it.visibility = View.VISIBLE }
        state = id
        active?.onActive()
    }

    /** Forgets the states, so nothing keeps the screen's views. */
    fun disconnect() {
        states.clear()
        state = null
    }
}
