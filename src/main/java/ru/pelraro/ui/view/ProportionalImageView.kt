/*
 * An ImageView whose height comes from its measured width and a proportion read from XML as
 * "int:int". When a drawable with positive intrinsic size is present, the height is pulled toward
 * the drawable's own aspect ratio, but by no more than a tolerance in pixels. Attributes are read
 * only in the two-argument constructor, so the one-argument constructor keeps the default
 * proportion and zero tolerance.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.UnknownFormatConversionException
import ru.pelraro.ui.R

class ProportionalImageView : AppCompatImageView {

    private var proportion: Proportion = Proportion.createDefault()

    /**
     * Largest change from the proportional height; with 0, any difference leaves the proportional
     * height unchanged.
     */
    private var tolerancePx: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.ProportionalImageView, 0, 0
            )
            parseProportion(a.getString(R.styleable.ProportionalImageView_imageProportion))
            tolerancePx =
                a.getDimensionPixelSize(R.styleable.ProportionalImageView_imageProportionTolerance, 0)
            a.recycle()
        }
    }

    private fun parseProportion(proportionString: String?) {
        if (!TextUtils.isEmpty(proportionString)) {
            // Null or empty text keeps the default; "16:9" becomes Proportion(16, 9); "16:9:1"
            // throws here, and a non-numeric part throws NumberFormatException from toInt.
            val args = proportionString!!.split(":")
            if (args.size != 2) {
                throw UnknownFormatConversionException(
                    "Proportion must be in the following format -> int:int"
                )
            }
            proportion = Proportion(args[0].toInt(), args[1].toInt())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(widthMeasureSpec)
        // Integer arithmetic truncates; e.g. width 1080, numerator 9, denominator 16 gives 9720 /
        // 16 = 607.
        var height = width * proportion.numerator() / proportion.denominator()

        if (drawable != null) {
            // For an unspecified spec, the width is taken from the drawable's bounds instead.
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                width = drawable.bounds.width()
            }
            val drawableHeight = drawable.intrinsicHeight
            val drawableWidth = drawable.intrinsicWidth
            if (drawableHeight > 0 && drawableWidth > 0) {
                // Follow the drawable's aspect ratio, but move away from the configured
                // proportion by at most the tolerance
                val scaledHeight: Int = width * drawableHeight / drawableWidth
                // Example: width 1000, proportional height 500, drawable 400x300 gives
                // scaledHeight 750; the gap of 250 exceeds tolerance 100, so height becomes 600.
                if (scaledHeight - height > tolerancePx) {
                    height += tolerancePx
                } else if (height - scaledHeight > tolerancePx) {
                    height -= tolerancePx
                } else {
                    height = scaledHeight
                }
            }
        }

        setMeasuredDimension(width, height)

    }
}
