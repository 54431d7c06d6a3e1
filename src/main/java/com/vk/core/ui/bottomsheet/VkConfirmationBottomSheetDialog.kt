/*
 * Builds the content of a confirmation bottom sheet with one or two buttons. onCreateDialog calls
 * customView before the superclass builds the dialog. customView inflates one of two layouts,
 * depending on showButtonsVertical, and places the subclass's content view and optional bottom
 * view in it. It then configures the action and dismiss buttons through the overridable hooks. A
 * button click notifies callback and then dismisses the sheet, while a cancel reports onCancel
 * after the superclass handling.
 */
package com.vk.core.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.core.ui.R
import com.vk.palette.VkThemeHelperBase

/**
 * Confirmation dialog with one or two buttons.
 */
@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith")
abstract class VkConfirmationBottomSheetDialog : ModalBottomSheet() {

    /**
     * Every call through it is null-safe, so button clicks still dismiss the sheet when no
     * callback is set.
     */
    var callback: Callback? = null

    /**
     * These three fields are filled by customView from the inflated layout and stay null until
     * onCreateDialog has run.
     */
    protected var actionButton: TextView? = null
    protected var dismissButton: TextView? = null
    protected var buttons: ViewGroup? = null

    /**
     * The callback runs before dismiss, so it sees the sheet still shown.
     */
    private fun handleDismissClick(view: View) {
        callback?.onDismissClick()
        dismiss()
    }

    private fun handleActionClick(view: View) {
        callback?.onActionClick()
        dismiss()
    }

    /**
     * Read only when needToShowDismissButton returns true.
     */
    @ColorInt
    protected open fun getDismissButtonColor(context: Context): Int =
        VkThemeHelperBase.resolveColor(context, R.attr.vk_button_secondary_foreground)

    protected open fun getDismissButtonText(): String =
        getString(R.string.vk_bottomsheet_confirmation_cancel)

    /**
     * With the defaults only the action button is visible.
     */
    protected open fun needToShowDismissButton(): Boolean = false

    protected open fun needToShowActionButton(): Boolean = true

    protected abstract fun getActionButtonText(): String

    protected open fun showButtonsVertical(): Boolean = false

    protected open fun createBottomContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        return null
    }

    /**
     * A null result makes onCreateDialog skip setCustomView.
     */
    protected open fun customView(): View? {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            if (showButtonsVertical()) {
                R.layout.vk_bottom_sheet_confirmation_vertical_buttons
            } else {
                R.layout.vk_bottom_sheet_confirmation
            }, null, false
        )

        val content = view.findViewById<FrameLayout>(R.id.content)
        actionButton = view.findViewById(R.id.positive_button)
        dismissButton = view.findViewById(R.id.negative_button)
        buttons = view.findViewById(R.id.buttons_container)

        // The subclass view gets content as its parent argument but is attached only by this
        // addView.
        content.addView(createContentView(inflater, content))

        val bottomContentView: View? = createBottomContentView(inflater, content)
        if (bottomContentView != null) {
            // The optional bottom view goes into the separate bottom_content container, even
            // though it was created against content.
            view.findViewById<LinearLayout>(R.id.bottom_content).addView(bottomContentView)
        }

        if (needToShowActionButton()) {
            actionButton?.text = getActionButtonText()
        } else {
            actionButton?.visibility = View.GONE
            // The divider is hidden whenever either button is hidden, so it shows only when both
            // buttons are visible.
            view.findViewById<View>(R.id.buttons_divider).visibility = View.GONE
        }

        if (needToShowDismissButton()) {
            dismissButton?.apply {
                text = getDismissButtonText()
                setTextColor(getDismissButtonColor(view.context))

                setOnClickListener { handleDismissClick(it) }
            }
        } else {
            dismissButton?.visibility = View.GONE
            view.findViewById<View>(R.id.buttons_divider).visibility = View.GONE
        }

        // When both buttons are hidden, the whole button row is removed from the layout.
        if (!needToShowActionButton() && !needToShowDismissButton()) {
            buttons?.visibility = View.GONE
        }

        // This listener is set even when the action button is GONE, but a GONE view receives no
        // clicks.
        actionButton?.setOnClickListener { handleActionClick(it) }

        return view
    }

    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

    /**
     * The custom view is set before super.onCreateDialog runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customView()?.let {
            setCustomView(it, false, false)
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * A cancel does not go through handleDismissClick, so onDismissClick is not called here. The
     * callback only gets onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancel()
    }

    /**
     * Only onActionClick must be implemented; the other two default to doing nothing.
     */
    interface Callback {
        fun onActionClick()

        fun onDismissClick() {}

        fun onCancel() {}
    }
}
