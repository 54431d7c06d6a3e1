package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.StringRes

/**
 * One-off outcomes of the account-deletion steps shown to the user.
 */
sealed class DeleteAccountEvent {
    class ErrorOccurred(@StringRes val errorMessageResourceId: Int, val errorName: String) : DeleteAccountEvent()
    object RequestDeleteAccountError : DeleteAccountEvent()
    object MakeCallError : DeleteAccountEvent()
    object ConfirmDeleteAccountError : DeleteAccountEvent()
    class AccountDeleted(val isDeleted: Boolean) : DeleteAccountEvent()
}
