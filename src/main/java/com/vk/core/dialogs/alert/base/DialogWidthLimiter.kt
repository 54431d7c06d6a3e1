/*
 * Caps a shown dialog's width: once its decor view is maxWidth or wider, the window attributes are
 * copied, given the new width and written back.
 */
package com.vk.core.dialogs.alert.base

import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.vk.core.util.Screen

internal class DialogWidthLimiter(private val dialog: AlertDialog) : () -> Unit {
    override fun invoke() {
        if ((dialog.window?.decorView?.width ?: 0) >= VkBaseAlertDialog.maxWidth) {
            val width =
                if (VkBaseAlertDialog.maxWidth > Screen.width()) WindowManager.LayoutParams.MATCH_PARENT else VkBaseAlertDialog.maxWidth
            val lp = WindowManager.LayoutParams().apply {
                copyFrom(dialog.window?.attributes)
            }
            lp.width = width
            dialog.window?.attributes = lp
        }
    }
}
