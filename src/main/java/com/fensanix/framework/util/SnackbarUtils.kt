/*
 * Shows Material snackbars one at a time from a first-in, first-out queue, each with an optional
 * action button and a colour style. The queueSnackbar overloads resolve string resources and
 * defaults. They wrap the request in SnackbarParams, which holds only a weak reference to the
 * container. An important request is shown at once; any other is appended to the queue and
 * followed by a poll. poll shows the head of the queue only while isShowing is false; showSnackbar
 * sets that flag, and the shared snackbarCallback clears it on dismissal and polls again, so each
 * dismissal starts the next snackbar.
 */
package com.fensanix.framework.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.fensanix.framework.R
import com.fensanix.locales.str
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import java.lang.ref.WeakReference
import java.util.LinkedList

object SnackbarUtils {

    /**
     * Neutral keeps the default snackbar look; each other value picks a matching pair of theme
     * colour attributes in showSnackbar.
     */
    enum class Style {
        Neutral, Success, Error, Warning, Caution
    }

    /**
     * True from the moment showSnackbar calls show until a dismissal that is not consecutive;
     * while it is set, poll leaves the queue untouched.
     */
    private var isShowing = false
    /**
     * Pending non-important snackbars in arrival order; queueSnackbar adds at the tail and poll
     * takes from the head.
     */
    private val snackbarQueue: LinkedList<SnackbarParams> = LinkedList()

    /**
     * Everything needed to build one snackbar later. The container is held weakly so that a queued
     * entry does not keep its view alive; if the view has been collected by display time, the
     * entry is skipped.
     */
    class SnackbarParams(
            val container: WeakReference<View>,
            val message: String,
            val actionText: String? = null,
            val actionListener: (v: View) -> Unit = {},
            val length: Int = Snackbar.LENGTH_SHORT,
            val style: Style = Style.Neutral
    )

    /**
     * Set by onShown and cleared by onDismissed, so it stays null between the show call and the
     * snackbar appearing; clearQueue can only dismiss a snackbar that is already on screen.
     */
    private var currentSnackbar: Snackbar? = null

    /**
     * Drops every pending entry and dismisses the visible snackbar; that dismissal still reaches
     * onDismissed, which then polls an empty queue.
     */
    fun clearQueue() {
        isShowing = false
        snackbarQueue.clear()
        currentSnackbar?.dismiss()
    }

    /**
     * [queueSnackbar] called on its container with the action and the length (timeout: a duration
     * in milliseconds or one of Snackbar.LENGTH_*) named as checkout names them. The action is
     * nullable so that a call giving its listener by position takes the String form below.
     */
    @JvmName("queueSnackbarFor")
    fun View?.queueSnackbar(message: String,
                            actionText: String? = null,
                            action: ((v: View) -> Unit)? = null,
                            style: Style = Style.Neutral,
                            timeout: Int = -1) =
            queueSnackbar(this, message, actionText, action, style, timeout)

    /**
     * Resource-id form: the message is resolved with str, falling back to an empty string, and an
     * actionText of -1 means no action button. A length of -1 is the value of
     * Snackbar.LENGTH_SHORT.
     */
    @JvmStatic
    @JvmOverloads
    fun queueSnackbar(container: View?,
                      message: Int,
                      actionText: Int = -1,
                      actionListener: (v: View) -> Unit = {},
                      style: Style = Style.Neutral,
                      length: Int = -1,
                      important: Boolean = false) =
            queueSnackbar(container, str(message) ?: "",
                    if (actionText == -1) null else str(actionText),
                    actionListener, style,length, important)

    /**
     * Shortest form, with no action and the default length, so only the message and style vary.
     */
    @JvmStatic
    fun queueSnackbar(container: View?,
                      message: String,
                      style: Style = Style.Neutral) =
            queueSnackbar(container, message, null, {}, style)

    /**
     * Every overload ends here. A null container makes the call do nothing, and a null listener
     * becomes an empty lambda, so SnackbarParams always holds something callable.
     */
    @JvmStatic
    @JvmOverloads
    fun queueSnackbar(container: View?,
                      message: String,
                      actionText: String? = null,
                      actionListener: ((v: View) -> Unit)? = {},
                      style: Style = Style.Neutral,
                      length: Int = -1,
                      important: Boolean = false) {
        container?.also {
            val params = SnackbarParams(
                    WeakReference(container), message, actionText, actionListener ?: {}, length, style
            )
            // Important snackbars skip the queue and are shown straight away
            if (important) {
                // If another snackbar is visible, Material replaces it; that dismissal arrives as
                // DISMISS_EVENT_CONSECUTIVE and does not poll, so the queue waits for this
                // snackbar's own dismissal.
                showSnackbar(params)
            } else {
                snackbarQueue.add(params)
                // Shows the new entry at once only if nothing is showing; otherwise it waits for
                // the current snackbar to be dismissed.
                poll()
            }
        }
    }

    /** [queueSnackbar] called on its container. */
    @JvmName("queueSnackbarIn")
    fun View?.queueSnackbar(message: Int,
                            actionText: Int = -1,
                            actionListener: (v: View) -> Unit = {},
                            style: Style = Style.Neutral,
                            length: Int = -1,
                            important: Boolean = false) =
            queueSnackbar(this, message, actionText, actionListener, style, length, important)

    /** [queueSnackbar] called on its container. */
    @JvmName("queueSnackbarIn")
    fun View?.queueSnackbar(message: String, style: Style = Style.Neutral) =
            queueSnackbar(this, message, style)

    /** [queueSnackbar] called on its container. */
    @JvmName("queueSnackbarIn")
    fun View?.queueSnackbar(message: String,
                            actionText: String? = null,
                            actionListener: (v: View) -> Unit = {},
                            style: Style = Style.Neutral,
                            length: Int = -1,
                            important: Boolean = false) =
            queueSnackbar(this, message, actionText, actionListener, style, length, important)

    /**
     * One callback object is shared by every snackbar shown here, and it is what moves the queue
     * forward.
     */
    private val snackbarCallback = object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onShown(transientBottomBar: Snackbar?) {
            super.onShown(transientBottomBar)
            currentSnackbar = transientBottomBar
        }

        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            // Detaching here stops a finished snackbar from keeping a reference to the shared
            // callback.
            transientBottomBar?.removeCallback(this)
            currentSnackbar = null
            // Replaced by a newer snackbar: that one now holds the slot and polls on its own dismissal.
            if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE) return
            // Example: the queue holds A, then B; when A is dismissed by timeout, the flag is
            // cleared and poll shows B.
            isShowing = false
            poll()
        }
    }

    /**
     * Takes at most one entry; the chain continues through onDismissed, or through showSnackbar
     * when a container is gone.
     */
    private fun poll() {
        if (isShowing) {
            return
        }

        snackbarQueue.poll()?.let {
            showSnackbar(it)
        }
    }

    @JvmStatic
    fun showSnackbar(params: SnackbarParams): Snackbar? {
        // The container was collected, so this polls again with isShowing still false; the next
        // entry gets its turn, recursing past any further collected entries.
        val container = params.container.get() ?: run { poll(); return null }

        val snackbar = Snackbar.make(container, params.message.fromHtml(), params.length)

        // Reaches the message TextView through the snackbar's view hierarchy, expecting a
        // ViewGroup root whose first child is a SnackbarContentLayout; if either cast fails, the
        // line limit is left unchanged.
        snackbar.view
                .let { it as? ViewGroup }
                ?.getChildAt(0)
                .let { it as? SnackbarContentLayout }
                ?.messageView
                ?.also {
                    it.maxLines = 4
                }

        // An action button is added only when actionText is non-null; a listener on its own never
        // creates one.
        params.actionText?.also { text ->
            snackbar.setAction(text) {
                params.actionListener(it)
            }
        }

        ViewCompat.setElevation(snackbar.view, 100f)

        // Registered before show so that onShown and onDismissed are delivered for this snackbar.
        snackbar.addCallback(snackbarCallback)

        // Each non-neutral style tints the background with its primary attribute and uses the
        // matching text attribute for both message and action, resolved against the container's
        // theme.
        when (params.style) {
            Style.Success -> {
                snackbar.view.background = snackbar.view.background.tintDrawable(R.attr.success_primary.resolveColor(container.context))
                snackbar.setActionTextColor(R.attr.text_success_primary.resolveColor(container.context))
                snackbar.setTextColor(R.attr.text_success_primary.resolveColor(container.context))
            }
            Style.Error -> {
                snackbar.view.background = snackbar.view.background.tintDrawable(R.attr.error_primary.resolveColor(container.context))
                snackbar.setActionTextColor(R.attr.text_error_primary.resolveColor(container.context))
                snackbar.setTextColor(R.attr.text_error_primary.resolveColor(container.context))
            }
            Style.Caution -> {
                snackbar.view.background = snackbar.view.background.tintDrawable(R.attr.caution_primary.resolveColor(container.context))
                snackbar.setActionTextColor(R.attr.text_caution_primary.resolveColor(container.context))
                snackbar.setTextColor(R.attr.text_caution_primary.resolveColor(container.context))
            }
            Style.Warning -> {
                snackbar.view.background = snackbar.view.background.tintDrawable(R.attr.warning_primary.resolveColor(container.context))
                snackbar.setActionTextColor(R.attr.text_warning_primary.resolveColor(container.context))
                snackbar.setTextColor(R.attr.text_warning_primary.resolveColor(container.context))
            }
            else -> {
                // Leave snackbar style as default
            }
        }

        // Set before show, because the snackbar appears later; an entry queued in between sees the
        // flag and waits.
        isShowing = true
        snackbar.show()

        return snackbar
    }
}
