/*
 * Declares listener contracts for modal sheets, along with a default listener that maps button
 * codes to ModalButton actions. Button codes are negative constants kept in the companion object.
 * ModalOnClickListener runs the negative or positive button's action for the matching code. Its
 * dismiss, cancel and key handlers do nothing, and onKey returns false so no key event is
 * consumed. The class is open, so subclasses can replace any of these handlers.
 */
package com.vk.core.ui.bottomsheet.contract

import android.content.DialogInterface
import android.view.KeyEvent
import com.vk.core.ui.bottomsheet.ModalBottomSheet

/**
 * Control interface over modal actions.
 */
interface ModalDialogInterface {

    fun interface OnCancelListener {
        /**
         * Callback when [ModalDialogInterface] is canceled.
         */
        fun onCancel()
    }

    fun interface OnShowListener {
        /**
         * Callback when [ModalDialogInterface] is visible to user.
         */
        fun onShow(bottomSheet: ModalBottomSheet)
    }

    fun interface OnClickListener {
        /**
         * Callback when [ModalDialogInterface] is clicked.
         */
        fun onClick(which: Int)
    }

    /**
     * Listener to control dialog actions
     */
    open class ModalOnClickListener(
        private val positiveButton: ModalButton,
        private val negativeButton: ModalButton
    ) : OnClickListener, DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener, OnCancelListener {

        /**
         * These getters expose the buttons passed to the constructor, unchanged.
         */
        val negative
            get() = negativeButton

        val positive
            get() = positiveButton

        /**
         * Any other code, such as BUTTON_MORE or either secondary code, has no effect, and a null
         * action is skipped.
         */
        override fun onClick(which: Int) {
            when (which) {
                BUTTON_NEGATIVE -> {
                    negativeButton.action?.invoke()
                }
                BUTTON_POSITIVE -> {
                    positiveButton.action?.invoke()
                }
            }
        }

        override fun onDismiss(dialog: DialogInterface?) {
            // NOP
        }

        override fun onCancel() {
            // NOP
        }

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }
    }

    /**
     * Wrapper to show button on Modal dialog.
     */
    class ModalButton(val textId: Int, val action: (() -> Unit)? = null)

    /**
     * The first three values equal Android's DialogInterface BUTTON_POSITIVE, BUTTON_NEGATIVE and
     * BUTTON_NEUTRAL.
     */
    companion object {
        const val BUTTON_MORE = -3
        const val BUTTON_NEGATIVE = -2
        const val BUTTON_POSITIVE = -1
        const val BUTTON_SECONDARY_NEGATIVE = -5
        const val BUTTON_SECONDARY_POSITIVE = -4
    }
}
