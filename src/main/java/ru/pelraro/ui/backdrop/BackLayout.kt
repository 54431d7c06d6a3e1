/*
 * Draws the back panel of the backdrop. It passes each new layout's bounds to an optional
 * DrawingDelegate, which then draws on top of the children.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

class BackLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    private var drawingDelegate: DrawingDelegate? = null

    fun setDrawingDelegate(drawingDelegate: DrawingDelegate) {
        this.drawingDelegate = drawingDelegate
    }

    /**
     * The delegate gets the bounds after super has laid out the children, so it sees the final
     * position.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawingDelegate?.onBackLayout(left, top, right, bottom)
    }

    /**
     * The delegate draws after the children, so its output lies above them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawingDelegate?.drawBack(canvas)
    }

}
