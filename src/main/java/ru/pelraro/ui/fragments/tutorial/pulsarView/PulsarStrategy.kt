package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.graphics.Canvas

/**
 * How a pulsar view animates and draws its pulsing circles.
 */
interface PulsarStrategy {

    fun restartAnimations()

    fun setUpdateListener(listener: UpdateListener?)

    fun setPulsing(shouldPulse: Boolean)

    fun draw(canvas: Canvas)

    /**
     * The side of the square the pulsar needs, in pixels.
     */
    fun getSize(): Float
}
