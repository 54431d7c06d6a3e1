package com.vk.core.dialogs.alert.base

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.vk.core.util.Screen

/**
 * The kit's alert dialogs: the platform AlertDialog, kept no wider than maxWidth once shown (on
 * tablets and in landscape).
 */
object VkBaseAlertDialog {

    /** The widest a dialog may be, 480 dp in pixels. */
    val maxWidth: Int
        get() = Screen.dp(480)

    /** An AlertDialog.Builder whose dialogs narrow themselves to maxWidth after they are shown. */
    open class Builder(context: Context) : AlertDialog.Builder(context) {

        override fun create(): AlertDialog {
            val dialog = super.create()
            dialog.setOnShowListener { dialog.window?.decorView?.post(DialogWidthLimiter(dialog)) }
            return dialog
        }
    }
}
