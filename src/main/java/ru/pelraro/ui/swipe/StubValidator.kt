package ru.pelraro.ui.swipe

import android.view.MotionEvent

/**
 * Lets every gesture count as a swipe.
 */
object StubValidator : Validator {
    override fun isValid(downEvent: MotionEvent): Boolean = true
}
