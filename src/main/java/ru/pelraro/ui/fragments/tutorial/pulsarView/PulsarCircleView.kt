/*
 * Custom view that draws whatever PulsarStrategy it is given. It sizes itself to the strategy's
 * square size and redraws whenever the strategy reports a change through the UpdateListener
 * callback.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class PulsarCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr), UpdateListener {

    private var strategy: PulsarStrategy? = null

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null) // Чтобы CLEAR_XFER работал корректно
    }

    fun setStrategy(
        strategy: PulsarStrategy
    ) {
        // The view registers itself before the animations restart, so updates from the new
        // animators already reach invalidate.
        strategy.setUpdateListener(this)
        requestLayout() // Due to possible size change
        strategy.restartAnimations()
        this.strategy = strategy
    }

    fun setPulsing(shouldPulse: Boolean) {
        strategy?.setPulsing(shouldPulse)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strategy?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a strategy the view is measured as a plain view.
        strategy?.let { strategy ->
            val size = MeasureSpec.getSize(strategy.getSize().toInt())
            setMeasuredDimension(size, size)
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun update() {
        invalidate()
    }
}
