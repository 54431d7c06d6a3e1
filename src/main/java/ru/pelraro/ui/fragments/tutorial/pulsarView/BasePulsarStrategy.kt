/*
 * Holds the shared state of a pulsing circle strategy: geometry, current radius and alpha, paints,
 * the active animators, a pulsing flag and the listener to notify. setPulsing drives the
 * lifecycle. On start it rebuilds animators through the subclass's createAnimators; on stop it
 * cancels them.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

abstract class BasePulsarStrategy : PulsarStrategy {

    private var listener: UpdateListener? = null
    private var pulsing = false

    protected var centerX = 0f
    protected var centerY = 0f
    protected var endRadius = 0f
    protected var startRadius = 0f
    protected var radius = 0f
    protected var alpha = 0
    protected val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        alpha = 0
    }
    /**
     * The CLEAR transfer mode erases the pixels this paint covers rather than painting over them.
     */
    protected val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }
    private var animators: List<ValueAnimator> = emptyList()
    open val updateListener: UpdateListener?
        get() = listener

    protected val isPulsing: Boolean
        get() = pulsing

    /**
     * Cancels the previous set before building a new one, so repeated restarts do not leave old
     * animations running alongside the new ones.
     */
    override fun restartAnimations() {
        cancelAnimators()
        animators = createAnimators()
    }

    override fun setUpdateListener(listener: UpdateListener?) {
        this.listener = listener
    }

    /**
     * A call with the current value returns at once. On start the animators are rebuilt before the
     * flag is set. On stop the radius is zeroed so the next draw shows no circle. Both paths
     * notify the listener so the view redraws.
     */
    override fun setPulsing(shouldPulse: Boolean) {
        if (pulsing == shouldPulse) return
        if (shouldPulse) {
            restartAnimations()
            pulsing = true
        } else {
            pulsing = false
            radius = 0f
            cancelAnimators()
        }
        updateListener?.update()
    }

    abstract fun createAnimators(): List<ValueAnimator>

    open fun cancelAnimators() {
        animators.forEach(ValueAnimator::cancel)
    }
}
