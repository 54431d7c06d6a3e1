package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Recognises taps on a view that takes no clicks of its own (e.g. the overlay of a tutorial):
 * onTouch reports true for the down that starts a gesture, so the view keeps receiving it,
 * and for the up that completes a single tap; subclasses act on that up alone.
 */
open class TouchListenerOnNonFocusableView(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
