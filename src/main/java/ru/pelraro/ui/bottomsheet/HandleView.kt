/*
 * Draws three dots joined by two line segments, with the middle dot moving vertically against the
 * two outer ones as the offset changes. setOffset stores the offset and triggers a redraw, and
 * onDraw rebuilds all geometry from the current view size on every pass. The offset survives state
 * saving through a private saved-state class that wraps the superclass state.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import ru.pelraro.ui.R

class HandleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Offset 0 puts all three dots on the vertical center (a flat line). Offset 1 lifts the outer
     * dots to y = radius and drops the middle one toward height - radius. Negative values flip the
     * bend.
     */
    @FloatRange
    private var offset = 0f

    /**
     * One pixel size serves as both the line width and the dot diameter, so dots and lines have
     * the same thickness.
     */
    private var strokeWidth = context.resources.getDimensionPixelSize(R.dimen.handle_view_stroke_width).toFloat()

    private var paint = Paint()

    private val path = Path()

    init {
        with(paint) {
            color = ContextCompat.getColor(context, R.color.handle_view_color)
            strokeWidth = this@HandleView.strokeWidth
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    /**
     * Redraws only when the value actually changes, so repeated calls with the same offset cost
     * nothing.
     */
    fun setOffset(@FloatRange offset: Float) {
        if (offset != this.offset) {
            this.offset = offset
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The radius insets the outer dots horizontally and bounds the vertical travel, keeping
        // every dot inside the view.
        val radius = strokeWidth / 2
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()

        val startX = radius
        // Example: height 20, stroke 4 gives radius 2 and centerY 10. Offset 0.5 then gives startY
        // = 10 - 8 * 0.5 = 6 and midY = 14.
        val startY = centerY - (centerY - radius) * offset

        val endX = width - radius
        val endY = startY

        val midX = centerX
        val midY = centerY + (centerY - radius) * offset

        // The path is a reused field, so it must be reset each draw or circles from earlier frames
        // would pile up in the clip.
        with(path) {
            reset()
            // Left circle
            addCircle(radius, startY, radius, Path.Direction.CW)
            // Middle circle
            addCircle(midX, midY, radius, Path.Direction.CW)
            // Right circle
            addCircle(width - radius, startY, radius, Path.Direction.CW)
        }

        canvas.drawCircle(startX, startY, radius, paint)
        canvas.drawCircle(midX, midY, radius, paint)
        canvas.drawCircle(endX, endY, radius, paint)
        // withSave restores the canvas after the clip, so the DIFFERENCE clip affects only the two
        // lines, not the dots drawn above.
        canvas.withSave {
            // We must clip lines by circle outline
            clipPath(path, Region.Op.DIFFERENCE)

            drawLine(startX, startY, midX, midY, paint)
            drawLine(midX, midY, endX, endY, paint)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Reads the offset back, then passes the unwrapped superState up, because the superclass
        // expects its own state object.
        val savedState = state as HandleViewSavedState
        offset = savedState.offset

        super.onRestoreInstanceState(savedState.superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass returns null, null is returned and no offset is saved.
        val superState = super.onSaveInstanceState()
        return superState
            ?.let(::HandleViewSavedState)
            ?.apply {
                offset = this@HandleView.offset
            } ?: superState
    }

    /**
     * The parcel holds the superclass fields followed by one float. The Parcel constructor must
     * read in the same order that writeToParcel writes.
     */
    private class HandleViewSavedState : BaseSavedState {

        var offset = 0f

        private constructor(source: Parcel) : super(source) {
            offset = source.readFloat()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(offset)
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
         * unmarshalling looks up.
         */
        companion object CREATOR : Parcelable.Creator<HandleViewSavedState> {
            override fun createFromParcel(parcel: Parcel) = HandleViewSavedState(parcel)

            override fun newArray(size: Int): Array<HandleViewSavedState?> = arrayOfNulls(size)
        }
    }
}
