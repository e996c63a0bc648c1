/*
 * Drives a per-frame drawing loop on the Choreographer. start() posts a frame callback once a
 * surface exists, and each doFrame draws one frame timed from the first frame, then posts itself
 * again. stop() or detaching from the window ends the loop. The surface callbacks resume the loop
 * when a surface appears while it is running, and remove the callback when the surface goes.
 */
package com.fensanix.features.tickets.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.TextureView
import com.fensanix.framework.util.resolveColor
import com.fensanix.puffin.R

/**
 * Shows a ticket's security word, drawn frame by frame as it sweeps from side to side over a
 * pulsing band, so a still picture of a ticket is told apart from the live one.
 */
class WordContainerTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener, Choreographer.FrameCallback {

    /**
     * The word to show; null shows the band alone.
     */
    var word: String? = null
        set(value) {
            field = value
            contentDescription = value
        }

    var colour: Int = R.attr.accent_primary.resolveColor(context)

    private var running = false
    /**
     * Zero until the first frame after start(); that frame's time then anchors every later frame.
     */
    private var startNanos = 0L

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36f, resources.displayMetrics)
    }

    init {
        surfaceTextureListener = this
        isOpaque = false
    }

    /** Starts drawing frames once the surface is there. */
    fun start() {
        // Keeps a repeated start() from resetting the time and jumping the animation back.
        if (running) return
        running = true
        startNanos = 0L
        // Otherwise onSurfaceTextureAvailable posts the first frame.
        if (isAvailable) Choreographer.getInstance().postFrameCallback(this)
    }

    fun stop() {
        running = false
        Choreographer.getInstance().removeFrameCallback(this)
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!running || !isAvailable) return
        if (startNanos == 0L) startNanos = frameTimeNanos
        // Nanoseconds to seconds: a frame 1,500,000,000 ns after the first is drawn at 1.5 s.
        drawFrame((frameTimeNanos - startNanos) / 1_000_000_000.0)
        Choreographer.getInstance().postFrameCallback(this)
    }

    /** One frame at the given seconds since the start: a 3 s sweep and a 1.5 s pulse. */
    private fun drawFrame(seconds: Double) {
        // No canvas means this frame is skipped, but doFrame keeps the loop going.
        val canvas = lockCanvas() ?: return
        try {
            // Maps the sine to 0..1 over 1.5 s: 0.5 at 0 s, 1 at 0.375 s, 0 at 1.125 s.
            val pulse = ((Math.sin(seconds * 2 * Math.PI / 1.5) + 1) / 2).toFloat()
            // Moves up to a quarter of the way toward black: at pulse 1, a channel of 200 becomes
            // 150.
            canvas.drawColor(blend(colour, Color.BLACK, 0.25f * pulse))
            val sweep = Math.sin(seconds * 2 * Math.PI / 3.0).toFloat()
            // On a 600 px wide view, x swings from 200 to 400.
            val x = width / 2f + sweep * width / 6f
            // Centres the glyphs vertically: with ascent -40 and descent 10, the baseline sits 15
            // px below the centre.
            val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
            word?.let { canvas.drawText(it, x, y, textPaint) }
        } finally {
            unlockCanvasAndPost(canvas)
        }
    }

    /**
     * Mixes each channel linearly and truncates the result; the colour returned is fully opaque.
     */
    private fun blend(from: Int, to: Int, ratio: Float): Int = Color.rgb(
        (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio).toInt(),
        (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio).toInt(),
        (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio).toInt()
    )

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (running) Choreographer.getInstance().postFrameCallback(this)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // running stays set, so a new surface resumes drawing.
        Choreographer.getInstance().removeFrameCallback(this)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onDetachedFromWindow() {
        // Stops first so that no frame callback outlives the window.
        stop()
        super.onDetachedFromWindow()
    }
}
