/*
 * Builds its two strategies from the same animation type and forwards every call to both in list
 * order, so the delayed circle is drawn over the first.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

/**
 * Two pulsars of the same type over each other, the second starting delayBetween later, so the
 * circles follow one another.
 */
class PulsarDoubleCircle(
    context: Context,
    delayBetween: Long,
    param: PulsarFull.Param,
    animationType: AnimationType<PulsarFull.Param>
) : PulsarStrategy {

    /**
     * The second copy differs only in firstDelay: with firstDelay 200 and delayBetween 300 it
     * starts at 500.
     */
    private val strategies = listOf(
        animationType.createStrategy(param, context),
        animationType.createStrategy(param.copy(firstDelay = param.firstDelay + delayBetween), context)
    )

    override fun restartAnimations() {
        strategies.forEach { it.restartAnimations() }
    }

    override fun setUpdateListener(listener: UpdateListener?) {
        strategies.forEach { it.setUpdateListener(listener) }
    }

    override fun setPulsing(shouldPulse: Boolean) {
        strategies.forEach { it.setPulsing(shouldPulse) }
    }

    override fun draw(canvas: Canvas) {
        strategies.forEach { it.draw(canvas) }
    }

    /**
     * The larger of the two sizes, so the view fits both circles.
     */
    override fun getSize(): Float = strategies.maxOf { it.getSize() }
}
