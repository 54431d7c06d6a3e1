package ru.pelraro.kaspersky

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A small notice popup: a title, a thank-you line and one button that closes it. Subclasses give
 * the texts and hear when it is shown and when it is gone.
 */
abstract class CoachMarksPopup : DialogFragment() {

    abstract fun getTitleText(): String

    abstract fun getThankYouText(): String

    abstract fun getClearButtonText(): String

    open fun onPopupShown() = Unit

    open fun onPopupDismissed() = Unit

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setCancelable(isCancelable)
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(getTitleText())
            .setMessage(getThankYouText())
            .setPositiveButton(getClearButtonText()) { _, _ -> dismiss() }
            .create()
        dialog.setOnShowListener { onPopupShown() }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onPopupDismissed()
    }
}
