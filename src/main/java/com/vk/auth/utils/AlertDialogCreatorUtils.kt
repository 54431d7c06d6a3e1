package com.vk.auth.utils

import android.content.Context
import androidx.annotation.StringRes
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog

/** Plain alert dialogs of the auth screens. */
object AlertDialogCreatorUtils {

    /** Shows [title] and [text] with one button, [buttonText], that closes the dialog. */
    fun showAlertDialog(context: Context, @StringRes title: Int, @StringRes text: Int, @StringRes buttonText: Int) {
        VkBaseAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(buttonText) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }
}
