package ru.pelraro.ui.alert

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A pop-up that offers to sign out or to add an account: the subclass gives the texts and what
 * each button does.
 */
abstract class BasePopupDialog : DialogFragment() {

    abstract fun getTitle(): String

    abstract fun getDescription(): String

    abstract fun getSignOutText(): String

    abstract fun getAddAccountText(): String

    abstract fun onSignOut()

    abstract fun onAddAccount()

    /**
     * Drops the views the subclass keeps for its dialog.
     */
    open fun clearViews() = Unit

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(getTitle())
            .setMessage(getDescription())
            .setPositiveButton(getSignOutText()) { _, _ -> onSignOut() }
            .setNegativeButton(getAddAccountText()) { _, _ -> onAddAccount() }
            .create()
}
