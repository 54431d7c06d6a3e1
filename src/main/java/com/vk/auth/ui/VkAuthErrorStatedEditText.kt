/*
 * EditText with an optional clear icon and an error drawable state. With is_clearable set, text,
 * focus and touch listeners show the icon only while there is text and the field is enabled and
 * focused, and tapping it empties the field. setErrorState drives a flag that
 * onCreateDrawableState turns into state_error.
 */
package com.vk.auth.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.vk.auth.common.R
import com.vk.core.extensions.addOnTextChangedListener
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.isNotEmpty
import com.vk.core.extensions.resolveColor
import com.vk.superapp.utils.styledSak

open class VkAuthErrorStatedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context.styledSak(), attrs, defStyleAttr) {

    /**
     * Read by onCreateDrawableState, so it must change only together with refreshDrawableState.
     */
    private var inErrorState = false

    private val clearIconRes: Int = R.drawable.vk_icon_cancel_24

    private val tintAttrRes: Int = R.attr.vk_icon_secondary

    init {
        val attrsRes = context.obtainStyledAttributes(
            attrs, R.styleable.VkAuthErrorStatedEditText, defStyleAttr, 0
        )
        val isClearable = try {
            attrsRes.getBoolean(R.styleable.VkAuthErrorStatedEditText_is_clearable, false)
        } finally {
            // The typed array is recycled even if reading throws.
            attrsRes.recycle()
        }
        if (isClearable) {
            setupClearButton()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClearButton() {
        addOnTextChangedListener {
            updateClearIcon(isFocused)
        }

        // A view keeps one touch and one focus listener, so setting another from outside replaces
        // these and the icon stops updating.
        setOnTouchListener { _, event -> onClearTouch(event) }

        setOnFocusChangeListener { _, focused ->
            updateClearIcon(focused)
        }
    }

    private fun updateClearIcon(focused: Boolean) {
        // Keep this condition equal to isClearIconVisible, or taps would clear text while the icon
        // is hidden.
        if (text.isNotEmpty() && isEnabled && focused) {
            val drawable = context.getDrawableCompat(clearIconRes)
            drawable?.setTint(context.resolveColor(tintAttrRes))

            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun onClearTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // compoundPaddingRight covers the icon plus padding, so only touches in that right
            // strip count.
            val isClearButtonClicked = isClearIconVisible() &&
                    event.x >= this.width - this.compoundPaddingRight
            if (isClearButtonClicked) {
                setText("")
                return true
            }
        }
        // Returning false leaves the event to normal EditText handling, such as cursor placement.
        return false
    }

    private fun isClearIconVisible(): Boolean {
        return text.isNotEmpty() && isEnabled && isFocused
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (inErrorState) {
            // One extra slot is reserved for the merged state_error attribute.
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(drawableState, errorStateSet)
            drawableState
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    fun setErrorState(isInErrorState: Boolean) {
        // Unchanged values skip the drawable state refresh.
        if (inErrorState != isInErrorState) {
            inErrorState = isInErrorState
            refreshDrawableState()
        }
    }

    companion object {
        private val errorStateSet = intArrayOf(R.attr.state_error)
    }
}
