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
    /** Whether the state fits what the screen holds, for setState() without an id. */
    internal var query: (() -> Boolean)? = null

    /** Adds views that the state shows. */
    fun visible(vararg shown: View) {
        val before = views
        views = { before() + shown }
    }

    /** Sets the views that the state shows, as a list. */
    fun setViews(shown: List<View>) {
        views = { shown }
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

    private var current: Int? = null

    /** The current state; assigning one switches to it as setState does. */
    @set:JvmName("switchState")
    var state: Int?
        get() = current
        set(value) {
            value?.let(::setState)
        }

    /**
     * Adds a state of the given views; the query tells setState() without an id whether it fits.
     */
    fun addViewStateViewsWithQuery(id: Int, stateViews: List<View>, query: (() -> Boolean)? = null) {
        states[id] = viewState { views { stateViews } }.also { it.query = query }
    }

    /**
     * Shows the state with the id. Without an id, the first state (in the order added) whose query
     * holds is shown; when none holds, the screen stays as it is.
     */
    fun setState(id: Int? = null) {
        if (id == null) {
            states.entries.firstOrNull { it.value.query?.invoke() == true }?.let { setState(it.key) }
            return
        }
        val active = states[id]
        val shown = active?.views?.invoke().orEmpty()
        states.filterKeys { it != id }.forEach { (key, other) ->
            other.views().filter { it !in shown }.forEach { it.visibility = View.GONE }
            if (key == current) other.onInactive()
        }
        shown.forEach { it.visibility = View.VISIBLE }
        current = id
        active?.onActive()
    }

    /** Forgets the states, so nothing keeps the screen's views. */
    fun disconnect() {
        states.clear()
        current = null
    }
}
