package com.vk.core.snackbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.toActivitySafe
import com.vk.core.util.Screen

/**
 * A message shown for a while at the bottom of the screen, over the bound fragment's view or the
 * activity's content. VkSnackbarManager shows one at a time: a new one hides the one shown.
 */
class VkSnackbar private constructor(
    private val context: Context,
    private val contentView: View,
    private val showDurationMs: Long,
    private val onTapListener: (() -> Boolean)?,
    private val fragment: Fragment?
) {

    /** Why a snackbar was hidden. */
    sealed class HideReason {
        /** Another snackbar took its place. */
        object Consecutive : HideReason()

        /** Its owner or the user hid it. */
        object Manual : HideReason()

        /** Its show time ran out. */
        object Timeout : HideReason()
    }

    private var container: FrameLayout? = null
    private var animator: VkSnackbarAnimator? = null

    /** Asks the manager to show the snackbar, after the one shown now if any. */
    /** What the manager calls to show and hide this snackbar. */
    private val callback = object : VkSnackbarManager.Callback {
        override fun show() = showNow()

        override fun dismiss(hideReason: HideReason) = dismissNow(hideReason)
    }

    fun show(): VkSnackbar {
        VkSnackbarManager.show(callback, showDurationMs)
        return this
    }

    fun hide() {
        VkSnackbarManager.dismiss(callback, HideReason.Manual)
    }

    private fun findParent(): ViewGroup? {
        (fragment?.view as? ViewGroup)?.let { return it }
        return context.toActivitySafe()?.findViewById(android.R.id.content)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showNow() {
        val parent = findParent()
        if (parent == null) {
            VkSnackbarManager.onDismissed(callback)
            return
        }
        val margin = Screen.dp(8)
        val frame = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            ).apply { setMargins(margin, margin, margin, margin) }
            visibility = View.INVISIBLE
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            addView(contentView)
            setOnClickListener {
                if (onTapListener?.invoke() == true) hide()
            }
        }
        parent.addView(frame)
        container = frame
        animator = VkSnackbarAnimator(frame, margin, isFromTop = false).apply {
            onShowListener = { VkSnackbarManager.onShown(callback) }
            onHideListener = {
                (frame.parent as? ViewGroup)?.removeView(frame)
                container = null
                VkSnackbarManager.onDismissed(callback)
            }
            show(animate = true)
        }
    }

    private fun dismissNow(hideReason: HideReason) {
        val animator = animator
        if (animator == null) {
            VkSnackbarManager.onDismissed(callback)
            return
        }
        this.animator = null
        animator.hide(animate = hideReason != HideReason.Consecutive)
    }

    /**
     * Builds a snackbar: a message with an optional icon, or a content view of the caller's own,
     * on a light card (a dark one with isDarkTheme).
     */
    class Builder @JvmOverloads constructor(
        private val context: Context,
        private val isDarkTheme: Boolean = false
    ) {
        private var message: CharSequence? = null
        @DrawableRes
        private var iconRes: Int? = null
        @ColorInt
        private var iconTint: Int? = null
        private var contentView: View? = null
        private var showDurationMs: Long = VkSnackbarManager.SHOW_DURATION
        private var onTapListener: (() -> Boolean)? = null
        private var fragment: Fragment? = null

        fun setMessage(message: CharSequence) = apply { this.message = message }

        fun setIcon(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        fun setIconTint(@ColorInt tint: Int) = apply { this.iconTint = tint }

        /** A content view of the caller's own, shown instead of the message and icon. */
        fun setContentView(view: View) = apply { this.contentView = view }

        /** How long the snackbar stays, in ms; VkSnackbarManager.SHOW_FOREVER keeps it until hidden. */
        fun setShowDuration(durationMs: Long) = apply { this.showDurationMs = durationMs }

        /** Called on a tap; returning true hides the snackbar. */
        fun onTapListener(listener: () -> Boolean) = apply { this.onTapListener = listener }

        /** Shows the snackbar over the fragment's view instead of the whole activity. */
        fun bindToFragmentView(fragment: Fragment) = apply { this.fragment = fragment }

        fun create(): VkSnackbar {
            val content = contentView ?: createMessageView()
            content.background = GradientDrawable().apply {
                cornerRadius = Screen.dpFloat(8f)
                setColor(if (isDarkTheme) DARK_BACKGROUND else Color.WHITE)
            }
            content.elevation = Screen.dpFloat(6f)
            return VkSnackbar(context, content, showDurationMs, onTapListener, fragment)
        }

        private fun createMessageView(): View {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            val icon = iconRes?.let { res ->
                ImageView(context).apply {
                    setImageDrawable(context.getDrawableCompat(res))
                    iconTint?.let { setColorFilter(it) }
                    val size = Screen.dp(24)
                    layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = Screen.dp(12) }
                }
            }
            icon?.let { row.addView(it) }
            val content = VkSnackbarContentLayout(context)
            content.findViewById<TextView>(R.id.tv_message).text = message
            content.findViewById<View>(R.id.btn_action).visibility = View.GONE
            row.addView(content, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            content.updateMarginStart(icon != null)
            return row
        }

        private companion object {
            const val DARK_BACKGROUND = 0xFF2C2D2E.toInt()
        }
    }
}
