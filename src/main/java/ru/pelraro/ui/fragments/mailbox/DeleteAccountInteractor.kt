package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * The account-deletion steps of the delete-account screen: asking for a code by SMS or by a call,
 * confirming it, and the screen state, one-off events and progress they produce.
 */
interface DeleteAccountInteractor {

    val events: MutableEventFlow<DeleteAccountEvent>

    val state: MutableStateFlow<DeleteAccountState>

    val inProgress: MutableStateFlow<Boolean>

    suspend fun requestDeleteAccount(accessCallBackHolder: AccessCallBackHolder, account: String)

    suspend fun requestMakeCall(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String)

    suspend fun confirmDeleteAccount(accessCallBackHolder: AccessCallBackHolder, regTokenId: String, account: String, confirmCode: String)
}
