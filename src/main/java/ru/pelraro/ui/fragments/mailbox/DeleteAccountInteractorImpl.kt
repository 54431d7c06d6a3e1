/*
 * Drives account deletion through a request step that sends an SMS code, an optional step that
 * requests a call instead, and a confirmation step. Each step first checks the network: when
 * offline it emits an error event and leaves inProgress alone; otherwise it sets inProgress true
 * and calls the repository with a listener. Results reach the screen as one-off events, while
 * state holds which kind of code the screen is waiting for. On a confirmed deletion the repository
 * logs the account out, and handleLogout emits AccountDeleted. After that success path inProgress
 * is not set back to false.
 */
package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.RequestError
import ru.pelraro.march.viewmodel.MutableEventFlow

class DeleteAccountInteractorImpl(
    private val deleteAccountRepository: DeleteAccountRepository,
    private val networkManager: NetworkManager,
    private val analytics: MailAppAnalytics,
) : DeleteAccountInteractor {

    /**
     * One-off notifications, unlike state, which keeps its last value for new collectors.
     */
    override val events: MutableEventFlow<DeleteAccountEvent> = MutableEventFlow()
    /**
     * Starts at DefaultState and moves to a waiting state after a successful request. It returns
     * to DefaultState only when confirmation fails with ATTEMPTS_EXCEEDED.
     */
    override val state: MutableStateFlow<DeleteAccountState> = MutableStateFlow(DeleteAccountState.DefaultState)
    override val inProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override suspend fun requestDeleteAccount(accessCallBackHolder: AccessCallBackHolder, account: String) {
        // When offline, neither analytics nor inProgress is touched, and only the error event is
        // sent.
        if (!networkManager.isNetworkAvailable()) {
            events.value = DeleteAccountEvent.RequestDeleteAccountError
            return
        }
        inProgress.value = true
        analytics.requestDeleteAccount()
        deleteAccountRepository.deleteAccount(accessCallBackHolder, account,  object : DeleteAccountRepository.Listener {

            override fun onError(error: RequestError) {
                // The error's label resource and name are passed on for the screen to show.
                events.value = DeleteAccountEvent.ErrorOccurred(error.labelRes, error.name)
                inProgress.value = false
            }

            // Incomplete confirm-code data leaves state unchanged and reports the request error.
            override fun onSuccess(token: String?, codeLength: Int?, waitSeconds: Int?) {
                // For example, a token of "abc" with codeLength 6 and waitSeconds 60 moves state
                // to WaitingConfirmCodeInSms(abc, 6, 60). A null or empty token gives the error
                // event instead.
                if (!token.isNullOrEmpty() && codeLength != null && waitSeconds != null) {
                    state.value = DeleteAccountState.WaitingConfirmCodeInSms(
                        regTokenId = token,
                        codeLength = codeLength,
                        waitSeconds = waitSeconds
                    )
                    inProgress.value = false
                } else {
                    events.value = DeleteAccountEvent.RequestDeleteAccountError
                    inProgress.value = false
                }
            }
        })
    }

    /**
     * Takes the regTokenId from the current waiting state. A successful response replaces it with
     * the token the response returns.
     */
    override suspend fun requestMakeCall(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String) {
        if (!networkManager.isNetworkAvailable()) {
            events.value = DeleteAccountEvent.MakeCallError
            return
        }
        inProgress.value = true
        analytics.requestMakeCall()
        deleteAccountRepository.callForDeleteAccount(accessCallBackHolder, account, regTokenId, object : DeleteAccountRepository.Listener {

            override fun onError(error: RequestError) {
                events.value = DeleteAccountEvent.ErrorOccurred(error.labelRes, error.name)
                inProgress.value = false
            }

            override fun onSuccess(token: String?, codeLength: Int?, waitSeconds: Int?) {
                // Incomplete data sends MakeCallError and leaves state as it was, for example
                // still waiting for the SMS code.
                if (!token.isNullOrEmpty() && codeLength != null && waitSeconds != null) {
                    state.value = DeleteAccountState.WaitingConfirmCodeInCall(
                        regTokenId = token,
                        codeLength = codeLength,
                        waitSeconds = waitSeconds
                    )
                    inProgress.value = false
                } else {
                    events.value = DeleteAccountEvent.MakeCallError
                    inProgress.value = false
                }
            }

        })
    }

    /**
     * Parameters arrive as regTokenId then account, but the repository takes account first.
     */
    override suspend fun confirmDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        regTokenId: String,
        account: String,
        confirmCode: String
    ) {
        if (!networkManager.isNetworkAvailable()) {
            events.value = DeleteAccountEvent.ConfirmDeleteAccountError
            return
        }
        // No analytics call is made here. confirmDeleteRequest fires only from handleLogout, after
        // the logout callback.
        inProgress.value = true
        deleteAccountRepository.deleteAccountConfirm(accessCallBackHolder, account, regTokenId, confirmCode, ConfirmDeleteAccountListener(this, account) )
    }

    private class ConfirmDeleteAccountListener(
        private val interactor: DeleteAccountInteractorImpl,
        private val account: String
    ) : DeleteAccountRepository.Listener {
        override fun onSuccess() {
            // Success changes neither state nor inProgress directly. The logout callback's second
            // value is passed on as isLastAccount.
            interactor.deleteAccountRepository.logoutLastAccount(account) { profile, isCurrent ->
                handleLogout(interactor, profile, isCurrent)
            }
        }
        override fun onError(error: RequestError) {
            interactor.events.value = DeleteAccountEvent.ErrorOccurred(error.labelRes, error.name)
            // Only ATTEMPTS_EXCEEDED resets state, so the screen leaves code entry. Any other
            // error keeps the current waiting state so the code can be entered again.
            if (error.type == RequestError.Type.ATTEMPTS_EXCEEDED) {
                interactor.state.value = DeleteAccountState.DefaultState
            }
            interactor.inProgress.value = false
        }
    }

    companion object {
        /** Entry point of the Java logout listener class: the account is gone, the screen is told. */
        @JvmStatic
        fun handleLogout(interactor: DeleteAccountInteractorImpl, profile: MailboxProfile?, isLastAccount: Boolean) {
            interactor.events.value = DeleteAccountEvent.AccountDeleted(isLastAccount)
            interactor.analytics.confirmDeleteRequest()
        }
    }
}
