package com.vk.core.shape

import android.graphics.Path
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

private const val SQUIRCLE_STEPS = 64

/**
 * Key of SquirclePathCache: the side of the square the squircle fills and its curvature.
 */
internal class SquircleKey(private val size: Int, private val radius: Double) {
    fun size(): Int = size

    fun radius(): Double = radius

    override fun equals(other: Any?): Boolean =
        other is SquircleKey && other.size == size && other.radius == radius

    override fun hashCode(): Int = 31 * size + radius.hashCode()
}

/**
 * Replaces the contents of path with a squircle, the superellipse |x|^n + |y|^n = r^n with
 * n = curvature and r = halfSize, inside the square (0, 0)-(2 halfSize, 2 halfSize). A curvature
 * of 2 gives a circle; larger values come closer to a square.
 */
fun buildFullSquirclePath(path: Path, halfSize: Int, curvature: Double) {
    path.reset()
    val r = halfSize.toDouble()
    val exponent = 2.0 / curvature
    for (i in 0..SQUIRCLE_STEPS) {
        val angle = 2 * Math.PI * i / SQUIRCLE_STEPS
        val c = cos(angle)
        val s = sin(angle)
        val x = (r + r * sign(c) * abs(c).pow(exponent)).toFloat()
        val y = (r + r * sign(s) * abs(s).pow(exponent)).toFloat()
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    path.close()
}

/** A new squircle path filling a square of side size. */
fun createFullSquirclePath(size: Int, curvature: Double): Path =
    Path().also { buildFullSquirclePath(it, size / 2, curvature) }
