/*
 * Draws extra layers over the rounded image after the superclass: the checked drawable when
 * checked or when it is a transition, then the ring. Each setter stores its value and invalidates.
 * setChecked(checked, true) animates the transition, and toggle always animates. The view
 * registers itself as the checked drawable's callback, so that drawable's own redraws reach it.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * Round avatar that serves as the selection control of a mail row: when checked, the checked
 * drawable covers the image (a transition drawable fades over it when animated); in the editable
 * style a row that can still be selected gets a ring around the image.
 */
class HighlightedRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatRoundedImageView(context, attrs, defStyleAttr), Checkable {

    private var checked = false
    private var selectable = true
    private var editable = false
    private var imageSize = 0
    private var checkedDrawable: Drawable? = null

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.icon_accent)
    }

    init {
        // Makes sure onDraw runs, since onDraw is what draws the checked drawable and the ring.
        setWillNotDraw(false)
    }

    fun setBorderThickness(thickness: Int) {
        borderPaint.strokeWidth = thickness.toFloat()
        invalidate()
    }

    /**
     * Side of the square the image and the checked drawable are drawn in.
     */
    fun setImageSize(size: Int) {
        imageSize = size
        checkedDrawable?.setBounds(0, 0, size, size)
        invalidate()
    }

    fun setCheckedDrawable(drawable: Drawable?) {
        // The old drawable is detached first, so its later invalidations stop reaching this view.
        // The new one takes the current image size, which is 0 until setImageSize, and shows the
        // current checked state without animation.
        checkedDrawable?.callback = null
        checkedDrawable = drawable
        drawable?.callback = this
        drawable?.setBounds(0, 0, imageSize, imageSize)
        showCheckedState(false)
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        invalidate()
    }

    fun applyEditableStyle() {
        editable = true
        invalidate()
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        setChecked(checked, false)
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        // A repeated call with the same state returns here, so it neither restarts nor resets the
        // transition.
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        showCheckedState(animate)
    }

    override fun toggle() {
        setChecked(!checked, true)
    }

    private fun showCheckedState(animate: Boolean) {
        val drawable = checkedDrawable
        if (drawable is TransitionDrawable) {
            val duration = if (animate) resources.getInteger(android.R.integer.config_shortAnimTime) else 0
            if (checked) {
                drawable.startTransition(duration)
            } else {
                // Unchecking resets at once even when animate is set; only checking animates.
                drawable.resetTransition()
            }
        }
        invalidate()
    }

    /**
     * Lets the checked drawable invalidate and schedule through this view, so the frames of its
     * transition are redrawn.
     */
    override fun verifyDrawable(who: Drawable): Boolean = who === checkedDrawable || super.verifyDrawable(who)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = checkedDrawable
        // A transition drawable is drawn even when unchecked, showing whatever state its
        // transition is in; any other drawable is drawn only while checked.
        if (drawable != null && (checked || drawable is TransitionDrawable)) {
            drawable.draw(canvas)
        }
        if (editable && selectable && !checked && borderPaint.strokeWidth > 0) {
            // The ring is centred in the image square, or in the view's shorter side when no size
            // was set. The radius is pulled in by half the stroke so the stroke stays inside: for
            // size 40 and stroke 2 the radius is 19.
            val size = if (imageSize > 0) imageSize else minOf(width, height)
            val radius = (size - borderPaint.strokeWidth) / 2f
            canvas.drawCircle(size / 2f, size / 2f, radius, borderPaint)
        }
    }
}
