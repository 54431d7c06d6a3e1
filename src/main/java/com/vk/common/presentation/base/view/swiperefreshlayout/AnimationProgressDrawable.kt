/*
 * Adapts an AnimationDrawable to the ProgressDrawable contract, so a frame animation serves as a
 * progress indicator. Drag progress picks a frame directly, start and stop run the animation, and
 * calls for arrow, rotation, trim and color are ignored. The inner drawable is drawn inset within
 * this one's bounds. Its redraw and scheduling requests are passed on to this drawable's own
 * callback.
 */
package com.vk.common.presentation.base.view.swiperefreshlayout

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.Dimension
import kotlin.math.abs
import kotlin.math.roundToInt

class AnimationProgressDrawable constructor(
    val context: Context,
    val animationDrawable: AnimationDrawable
) : ProgressDrawable(), Drawable.Callback {
    private val resources: Resources = context.resources

    /**
     * Inset in pixels on each side, 4 dp scaled by density, so a density of 2.0 gives 8 px;
     * setStyle can change it.
     */
    @Dimension private var inset: Int = (4 * resources.displayMetrics.density).toInt()

    init {
        // Registering as callback sends the animation's redraw and frame-scheduling requests
        // through the methods below, which pass them to the host.
        animationDrawable.callback = this
    }

    override fun draw(canvas: Canvas) {
        animationDrawable.draw(canvas)
    }

    override fun getAlpha(): Int {
        return animationDrawable.alpha
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun invalidateDrawable(who: Drawable) {
        // Only requests from the wrapped drawable are forwarded, re-sent as coming from this
        // drawable, which is the one the host holds.
        if (who == animationDrawable) {
            callback?.invalidateDrawable(this)
        }
    }

    override fun isRunning(): Boolean {
        return animationDrawable.isRunning
    }

    override fun onBoundsChange(bounds: Rect) {
        val inset = inset
        // A copy is inset, so this drawable's own bounds stay unchanged; 100x100 bounds with an 8
        // px inset give 84x84 frames at offset 8.
        animationDrawable.bounds = Rect(bounds).apply {
            inset(inset, inset)
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        if (who == animationDrawable) {
            callback?.scheduleDrawable(this, what, `when`)
        }
    }

    override fun setAlpha(alpha: Int) {
        animationDrawable.alpha = alpha
    }

    override fun setArrowEnabled(show: Boolean) {
        // Ignored
    }

    override fun setArrowScale(scale: Float) {
        // Ignored
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Ignored
    }

    override fun setDragProgress(progress: Float) {
        // The sign is dropped and the value scaled over frame indices: with 10 frames, a progress
        // of 0.4 gives 3.6, which shows frame 4.
        val progressNormalized = abs(progress)
        val frame = animationDrawable.numberOfFrames - 1
        val progressFrame = progressNormalized * frame
        animationDrawable.selectDrawable(progressFrame.roundToInt())
    }

    override fun setProgressRotation(rotation: Float) {
        // Ignored
    }

    override fun setStartEndTrim(start: Float, end: Float) {
        // Ignored
    }

    override fun setStyle(size: Int) {
        val newInset = ((if (size == 0) 8 else 4) * resources.displayMetrics.density).toInt()
        inset = newInset
        val bounds = bounds
        // With empty bounds the new inset is only stored, and the next onBoundsChange applies it.
        if (!bounds.isEmpty) {
            animationDrawable.bounds = Rect(bounds).apply {
                inset(newInset, newInset)
            }
        }
    }

    override fun start() {
        animationDrawable.start()
    }

    override fun stop() {
        animationDrawable.stop()
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        if (who == animationDrawable) {
            callback?.unscheduleDrawable(this, what)
        }
    }
}
