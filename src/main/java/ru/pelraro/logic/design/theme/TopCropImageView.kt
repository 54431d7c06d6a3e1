/*
 * An image view that scales its drawable to cover the whole padded area, keeping the top edge
 * fixed. It centres the image horizontally when the width overflows. The matrix is recomputed
 * whenever the view is laid out or its frame is set.
 */
package ru.pelraro.logic.design.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.MATRIX
    }

    /**
     * Vertical mode means the width already fits exactly, so no shift is needed; otherwise a
     * negative offset centres the overflow.
     */
    private fun computeOffsetX(viewWidth: Int, postDrawableWidth: Float, verticalImageMode: Boolean) =
        when (verticalImageMode) {
            true -> 0f
            false -> (viewWidth - postDrawableWidth) / 2f
        }

    // Scales the drawable to fill the view and keeps its top edge aligned with the view's top
    private fun applyTopCrop() {
        drawable ?: return

        val matrix = imageMatrix
        val dwidth = width - paddingLeft - paddingRight
        val dheight = height - paddingTop - paddingBottom
        val intrinsicDrawableWidth = drawable.intrinsicWidth
        val vscale = dheight.toFloat() / drawable.intrinsicHeight.toFloat()
        val hscale = dwidth.toFloat() / intrinsicDrawableWidth.toFloat()
        // Taking the larger scale makes the image cover both dimensions. For example, a 100×200
        // area with a 50×50 drawable gives vscale 4 and hscale 2. The scale is 4, the drawn width
        // is 200 and the x offset is -50.
        val scale = if (hscale > vscale) hscale else vscale
        matrix.setScale(scale, scale)
        matrix.postTranslate(computeOffsetX(dwidth, intrinsicDrawableWidth * scale, hscale > vscale), 0f)
        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyTopCrop()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        applyTopCrop()
        return super.setFrame(l, t, r, b)
    }
}
