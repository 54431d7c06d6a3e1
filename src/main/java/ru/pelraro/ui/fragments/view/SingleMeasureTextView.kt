package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that measures its text once per layout pass: a row measures its lines more than once
 * with the same specs (a line is measured, then its result element stretched), and the repeated
 * measure with unchanged specs reuses the last size instead of laying the text out again.
 */
class SingleMeasureTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var measured = false
    private var lastWidthSpec = 0
    private var lastHeightSpec = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (measured && widthMeasureSpec == lastWidthSpec && heightMeasureSpec == lastHeightSpec) {
            setMeasuredDimension(measuredWidth, measuredHeight)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lastWidthSpec = widthMeasureSpec
        lastHeightSpec = heightMeasureSpec
        measured = true
    }

    override fun requestLayout() {
        measured = false
        super.requestLayout()
    }
}
