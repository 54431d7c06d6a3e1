package com.vk.core.interpolators

import android.view.animation.PathInterpolator

/** The cubic Bezier easing curve from (0, 0) to (1, 1) with control points (x1, y1) and (x2, y2). */
class CubicBezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) :
    android.view.animation.Interpolator by PathInterpolator(x1, y1, x2, y2)
