package ru.pelraro.ui.swipe

import android.view.MotionEvent

/**
 * Decides from the event that starts a gesture whether the gesture may count as a swipe.
 */
fun interface Validator {
    fun isValid(downEvent: MotionEvent): Boolean
}
