package com.vk.core.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout

/** Gives a view's measured size as soon as the view has one. */
object ViewMeasurer {

    /** Calls onMeasured with the width and height now if the view is laid out, else after its next layout. */
    @JvmStatic
    fun measureView(view: View, onMeasured: (width: Int, height: Int) -> Unit) {
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            onMeasured(view.width, view.height)
        } else {
            view.doOnLayout { onMeasured(it.width, it.height) }
        }
    }
}
