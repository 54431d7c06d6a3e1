/*
 * Lays out a snackbar's message and action side by side. It switches once to a stacked vertical
 * layout when the message runs past two lines or the action is wider than 172 dp. Text colors come
 * from theme attributes, and any lookup failure is logged instead of thrown. updateMarginStart
 * picks a smaller start margin when an image sits beside the content.
 */
package com.vk.core.snackbar

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.vk.core.extensions.setMarginStart
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import kotlin.jvm.JvmOverloads

class VkSnackbarContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val actionView: TextView
    private val messageView: TextView

    init {
        View.inflate(context, R.layout.vk_snackbar_content, this)
        orientation =  LinearLayout.HORIZONTAL;
        gravity = Gravity.CENTER_VERTICAL;
        messageView = findViewById(R.id.tv_message)
        // If the theme lookup throws, the text keeps the color set by the inflated layout.
        runCatching {
            messageView.setTextColor(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary))
        }.onFailure {
            Log.e("VkSnackbarContentLayout", it.message, it)
        }
        actionView = findViewById(R.id.btn_action)
        runCatching {
            actionView.setTextColor(VkThemeHelperBase.resolveColor(context, R.attr.vk_accent))
        }.onFailure {
            Log.e("VkSnackbarContentLayout", it.message, it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Once vertical, the layout never returns to horizontal, so later passes skip the check.
        if (orientation == VERTICAL) {
            return
        }
        // Reads the text layout produced by the first measure pass, so the line count reflects the
        // horizontal width.
        val messageLines = messageView.layout.lineCount
        val actionWidth = actionView.measuredWidth
        if (messageLines > 2 || actionWidth > MAX_SINGLE_LINE_WIDTH) {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.START
            val isActionVisible = actionView.isVisible
            messageView.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // A negative start margin shifts the action back by DEFAULT_MARGIN.
            actionView.setMarginStart(-(DEFAULT_MARGIN))
            // With a visible action, the message gets 2 dp of bottom padding and the container 6
            // dp; without one, the container gets 13 dp.
            val paddingBottom = if (isActionVisible) {
                messageView.setPaddingRelative(0, 0, 0, TEXT_BOTTOM_PADDING)
                BUTTON_TOP_PADDING
            } else {
                VERTICAL_PADDING
            }
            setPaddingRelative(0, VERTICAL_PADDING, DEFAULT_MARGIN, paddingBottom)
            // Measures again so the new orientation, params and padding count in this same pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun updateMarginStart(imageVisible: Boolean) {
        val selectedMargin = if (imageVisible) IMAGE_MARGIN else DEFAULT_MARGIN
        setMarginStart(selectedMargin)
    }

    private companion object {

        private val DEFAULT_MARGIN = Screen.dp(16)

        private val VERTICAL_PADDING = Screen.dp(13)

        private val IMAGE_MARGIN = Screen.dp(12)

        private val BUTTON_TOP_PADDING = Screen.dp(6)

        private val TEXT_BOTTOM_PADDING = Screen.dp(2)

        /**
         * All these dp values are converted to pixels once, when the companion loads.
         */
        private val MAX_SINGLE_LINE_WIDTH = Screen.dp(172)
    }
}
