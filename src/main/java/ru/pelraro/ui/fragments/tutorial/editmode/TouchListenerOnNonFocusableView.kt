package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Recognises taps on a view that takes no clicks of its own (e.g. the overlay of a tutorial):
 * onTouch reports true for the touch that completes a single tap; subclasses act on it.
 */
open class TouchListenerOnNonFocusableView(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
