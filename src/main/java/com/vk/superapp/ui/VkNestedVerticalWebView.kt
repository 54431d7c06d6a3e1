/*
 * Makes the WebView a nested-scrolling child. On down, each vertical drag opens a nested scroll;
 * each move is offered to the parent before the page, and what the page leaves goes back to the
 * parent. Any other action ends the scroll. The helper does the protocol work, and every
 * NestedScrollingChild method delegates to it.
 */
package com.vk.superapp.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A web view that scrolls together with its nested-scrolling parent (a bottom sheet, a collapsing
 * toolbar): vertical drags are offered to the parent first, and what the page does not scroll
 * goes back to it.
 */
class VkNestedVerticalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), NestedScrollingChild {

    /**
     * Reused arrays the helper fills: consumed[1] is how much of dy the parent took, and
     * offsetInWindow[1] is how far the parent's scroll shifted this view in its window.
     */
    private val helper = NestedScrollingChildHelper(this)
    private val consumed = IntArray(2)
    private val offsetInWindow = IntArray(2)
    /**
     * lastY is the previous move's y in view coordinates. nestedOffsetY sums the window shifts
     * during the current gesture and is reset on each down.
     */
    private var lastY = 0
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A copy is offset and fed to the WebView so the caller's event stays unchanged; the copy
        // is recycled at the end.
        val event = MotionEvent.obtain(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = ev.y.toInt()
        val handled = when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: y goes from 500 to 480, so dy = 20. If the parent takes 8, 12 remain;
                // if the page scrolls only 5 of them, the other 7 go to the parent as unconsumed.
                var dy = lastY - y
                if (dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
                    dy -= consumed[1]
                    event.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                lastY = y - offsetInWindow[1]
                val oldScrollY = scrollY
                val result = super.onTouchEvent(event)
                // The page's own scroll is measured from scrollY before and after, since
                // super.onTouchEvent does not report it.
                val scrolledByPage = scrollY - oldScrollY
                if (dispatchNestedScroll(0, scrolledByPage, 0, dy - scrolledByPage, offsetInWindow)) {
                    lastY -= offsetInWindow[1]
                    nestedOffsetY += offsetInWindow[1]
                }
                result
            }
            else -> {
                stopNestedScroll()
                super.onTouchEvent(event)
            }
        }
        event.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        helper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = helper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = helper.startNestedScroll(axes)

    override fun stopNestedScroll() = helper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = helper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        helper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        helper.dispatchNestedPreFling(velocityX, velocityY)
}
