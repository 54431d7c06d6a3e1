/*
 * Robolectric test of SwipeDetectorDelegate that feeds one upward drag through its intercept and
 * touch entry points. Of the two registered callbacks, only the one whose validator accepts the
 * gesture records its swipe-up.
 */
package ru.pelraro.ui.swipe

import android.app.Application
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeDetectorDelegateTest {

    /**
     * Event at x 100 and the given y, with zero down and event times and no meta state.
     */
    private fun event(action: Int, y: Float) = MotionEvent.obtain(0L, 0L, action, 100f, y, 0)

    @Test
    fun anUpwardDragRunsTheSwipeUpActionOnceAndOnlyForAcceptedGestures() {
        val calls = ArrayList<String>()
        val detector = SwipeDetectorDelegate()
        detector.onLayout(View(RuntimeEnvironment.getApplication()))
        detector.addCallback(SwipeCallbacks(StubValidator).apply { onSwipeUp = { calls.add("up") } })
        detector.addCallback(SwipeCallbacks { false }.apply { onSwipeUp = { calls.add("rejected") } })

        // Down at y 500, then a move to 300, 200 pixels up, which the intercept call must claim.
        detector.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 500f))
        assertTrue(detector.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 300f)))
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200f))
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 200f))

        assertEquals(listOf("up"), calls)
    }
}
