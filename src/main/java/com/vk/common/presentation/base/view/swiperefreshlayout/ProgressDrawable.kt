package com.vk.common.presentation.base.view.swiperefreshlayout

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * The spinner of a pull-to-refresh list: a drawable that runs while the list reloads and that the
 * layout drives while the user drags (the arrow, its scale, the drag progress, the rotation, the arc
 * trim and the spinner size).
 */
abstract class ProgressDrawable : Drawable(), Animatable {
    abstract fun setArrowEnabled(show: Boolean)

    abstract fun setArrowScale(scale: Float)

    abstract fun setDragProgress(progress: Float)

    abstract fun setProgressRotation(rotation: Float)

    abstract fun setStartEndTrim(start: Float, end: Float)

    /** [size] 0 is the large spinner, any other value the default one. */
    abstract fun setStyle(size: Int)
}
