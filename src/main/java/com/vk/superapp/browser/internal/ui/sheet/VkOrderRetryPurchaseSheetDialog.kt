package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.browser.R

class VkOrderRetryPurchaseSheetDialog(
    private val context: Context,
    private val callback: Callback,
) {
    interface Callback {
        /**
         * This callback calls when user clicked on continue playing button
         */
        fun onContinuePlaying()

        /**
         * This callback calls when user clicked on retry button
         */
        fun onRetry()

        /**
         * This callback calls when sheet closed by user
         */
        fun onDismiss()
    }

    companion object

    /**
     * Bottom sheet with "continue playing" and "retry" buttons.
     */
    private var bottomSheet: ModalBottomSheet? = null

    /**
     * Each call inflates a fresh view and replaces bottomSheet. Each button reports to the
     * callback before closing the sheet.
     */
    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.vk_order_retry_purchase_dialog, null, false)
        view.findViewById<Button>(R.id.continue_playing_button).apply {
            setOnClickListener {
                callback.onContinuePlaying()
                bottomSheet?.dismiss()
            }
        }
        view.findViewById<Button>(R.id.retry_button).apply {
            setOnClickListener {
                callback.onRetry()
                bottomSheet?.dismiss()
            }
        }
        // Assigned after the listeners are set. They read bottomSheet at click time, so they still
        // reach this sheet.
        bottomSheet = ModalBottomSheet.Builder(context)
            .setView(view)
            .withFullWidthView()
            .setOnCancelListener { callback.onDismiss() }
            .show("retry_purchase")
    }
}
