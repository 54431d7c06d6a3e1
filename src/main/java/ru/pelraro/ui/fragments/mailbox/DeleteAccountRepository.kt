package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.RequestError

/**
 * The server steps of deleting an account: asking for the confirmation code (by SMS or by a call),
 * confirming it, and logging the last account out afterwards.
 */
interface DeleteAccountRepository {

    suspend fun deleteAccount(accessCallBackHolder: AccessCallBackHolder, account: String, callback: Listener)

    suspend fun callForDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        callback: Listener
    )

    suspend fun deleteAccountConfirm(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        code: String,
        callback: Listener
    )

    fun logoutLastAccount(account: String, listener: DataManager.LogoutLastAccountListener)

    /**
     * A step that sends a code answers with its token, the code's length and the seconds to wait
     * before asking again; the other steps answer with a plain success. A listener overrides the
     * success of the step it starts.
     */
    interface Listener {
        fun onSuccess(regTokenId: String?, codeLength: Int?, timeout: Int?) {}
        fun onSuccess() {}
        fun onError(error: RequestError)
    }
}
