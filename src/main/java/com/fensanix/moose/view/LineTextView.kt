/*
 * Renders one or more lines as a single tinted text bubble. The text is the line titles and the
 * colours come from the first line. The constructor injects the disruptions repository, reads the
 * ltv_ attributes and captures the context's lifecycle owner. Each populate() call restyles the
 * view, clears any alert icon and starts a coroutine in that owner's lifecycleScope. The coroutine
 * watches filtered disruptions and shows or hides the icon. Detaching cancels that coroutine, and
 * reattaching repopulates to restart it.
 */
package com.fensanix.moose.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.lifecycleOwner
import com.fensanix.framework.util.tintDrawable
import com.fensanix.moose.R
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.util.filterHref
import javax.inject.Inject

/**
 * Shows a line with a background depending on the line's colour. Also shows
 * an alert icon as well. This requires access to the disruptions repository
 *
 * @param context context to use
 * @param attrs extra attributes
 * @param defStyleAttr any predetermined styles
 * @property lines the lines to show. The colours are determined from the first one.
 */

class LineTextView : AppCompatTextView, LifecycleObserver {

    /**
     * Filled by the inject call at the start of the constructor, before populate() can launch a
     * job that reads it.
     */
    @Inject
    lateinit var disruptionsRepository: DisruptionsRepository

    var showAlertIcon = true

    var lineBackgroundDrawable = R.drawable.line_bubble

    /**
     * Every assignment repopulates, and populate() reads lines.first(), so an empty list throws
     * NoSuchElementException.
     */
    var lines: ArrayList<Line> = ArrayList()
        set(value) {
            field = value
            populate()
        }

    /** Shows these lines; Kotlin callers reach this rather than TextView.setLines(Int). */
    fun setLines(lines: List<Line>) {
        this.lines = ArrayList(lines)
    }

    /**
     * Stays null when the context gives no lifecycle owner; then populate() starts no disruptions
     * job and the icon stays cleared.
     */
    private var owner: LifecycleOwner? = null
    private var marquee = false
    private var disruptionsJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a job that detach cancelled is restarted: a null job gives null == true, which is
        // false, so a view never populated stays empty.
        if (disruptionsJob?.isCancelled == true && lines.isNotEmpty()) {
            populate()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the collector from touching the view while it is off-window.
        disruptionsJob?.cancel()
        super.onDetachedFromWindow()
    }

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        context.mooseComponent().inject(this)

        context.theme.obtainStyledAttributes(attrs, R.styleable.LineTextView, 0, 0)
            .also { a ->
                lineBackgroundDrawable = a.getResourceId(
                    R.styleable.LineTextView_ltv_lineBackgroundDrawable,
                    R.drawable.line_bubble
                )

                showAlertIcon = a.getBoolean(
                    R.styleable.LineTextView_ltv_showAlertIcon, showAlertIcon
                )

                marquee = a.getBoolean(R.styleable.LineTextView_ltv_marquee, false)
                a.recycle()
            }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ltv_textSize))

        // Runs after the attribute read, so the rhombus style overrides both the XML background
        // and the marquee flag.
        if (MooseConstants.rhombusEnabled) {
            lineBackgroundDrawable = R.drawable.rhombus
            marquee = true
        }

        context.lifecycleOwner()?.let {
            owner = it
        }
    }

    /**
     * Populates the text view
     */
    fun populate() {
        typeface = ResourcesCompat.getFont(context, R.font.medium)

        // Only the first line decides the colours; the other lines contribute only their titles.
        val lineBg = lines.first().getLineBackgroundColour(context)
        setTextColor(lines.first().getLineForegroundColour(context))

        // A value of -1 skips the background step and keeps whatever background the view already
        // has.
        if (lineBackgroundDrawable != -1) {
            background = context.resources.getDrawable(lineBackgroundDrawable)
            // For a layered drawable only the layer with id android.R.id.background is tinted, so
            // the other layers keep their own colours.
            if (background is LayerDrawable) {
                val itemDrawable = (background as LayerDrawable).findDrawableByLayerId(
                    android.R.id.background
                )
                itemDrawable.tintDrawable(lineBg).also {
                    (background as LayerDrawable).setDrawableByLayerId(android.R.id.background, it)
                }
            } else {
                background = background.tintDrawable(lineBg)
            }
        }

        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        if (marquee) {
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // A limit of -1 repeats the marquee forever; TextView scrolls a marquee only while
            // selected, hence isSelected.
            marqueeRepeatLimit = -1
            isSelected = true
        }

        // Titles "A" and "B" give the text "A, B".
        text = lines.joinToString(separator = ", ") { it.title }

        // Clears any alert icon from an earlier call before the disruptions are looked up again.
        populateAlert()

        // Get disruptions
        disruptionsJob?.cancel()
        // The old job is cancelled first so only one collector updates the icon; launchWhenResumed
        // suspends the block while the owner is below RESUMED.
        disruptionsJob = owner?.lifecycleScope?.launchWhenResumed {
            disruptionsRepository
                .getFilteredDisruptionFlow(lines.first().href, lines)
                .collect {
                    when (it) {
                        is DisruptionsRepository.Result.Success -> {

                            // Becomes true if any line's href matches at least one disruption;
                            // results other than Success are ignored and leave the icon as it was.
                            var hasAlerts = false
                            lines.forEach { line ->
                                if (!it.disruptions.filterHref(line.href).isEmpty()) {
                                    hasAlerts = true
                                }
                            }

                            populateAlert(hasAlerts)
                        }
                        else -> {
                        }
                    }
                }
        }
    }

    /**
     * Shows the alert icon if alert icons are enabled and there are alerts.
     *
     * @param hasAlerts whether any of the lines has disruptions
     */
    @VisibleForTesting
    fun populateAlert(hasAlerts: Boolean = false) {
        // If either flag is false, the icon is removed and the padding is restored to that of the
        // background.
        if (showAlertIcon && hasAlerts) {
            val lineBg = lines.first().getLineBackgroundColour(context)
            val lineFg = lines.first().getLineForegroundColour(context)

            val rect = Rect()
            background.getPadding(rect)

            getDrawable(
                context,
                R.drawable.ic_nav_planned_disruptions,
                lineFg
            ).apply {
                // Square bounds of one text line height keep the icon level with the text.
                setBounds(0, 0, lineHeight, lineHeight)
            }.also {
                setCompoundDrawables(null, null, it, null)
                if (MooseConstants.rhombusEnabled) {
                    setPadding(rect.left, 0, rect.right, 0)
                } else {
                    // Right padding is half the background's right padding, so a right padding of
                    // 16px becomes 8px next to the icon.
                    setPadding(rect.left, rect.top, rect.right / 2, rect.bottom)
                }
            }
        } else {
            val rect = Rect()
            background.getPadding(rect)
            // Drops the icon and restores the background's full padding, undoing either padding
            // branch above.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            setPadding(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}
