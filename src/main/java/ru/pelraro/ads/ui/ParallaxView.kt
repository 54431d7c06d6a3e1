package ru.pelraro.ads.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * Shifts its content up to [setOffset] pixels against the scroll: the content stands at 0 when
 * this view enters at the bottom of the window and at -offset when it leaves at the top.
 */
class ParallaxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var offset = 0
    private val location = IntArray(2)
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { invalidate() }

    fun setOffset(offset: Int) {
        this.offset = offset
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val windowHeight = rootView.height
        if (offset == 0 || windowHeight == 0) {
            super.dispatchDraw(canvas)
            return
        }
        getLocationInWindow(location)
        val travelled = (windowHeight - location[1]).toFloat() / (windowHeight + height)
        val save = canvas.save()
        canvas.translate(0f, -offset * travelled.coerceIn(0f, 1f))
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
