package ru.pelraro.ads.ui

import android.app.Dialog
import android.content.Context

/**
 * Puts a freshly created ad dialog on screen: a tap outside closes it. The dialog's window exists
 * from then on, so the caller can still adjust its attributes.
 */
internal fun styleDialog(dialog: Dialog, context: Context) {
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
}
