/*
 * Drives the account-deletion confirmation screen by turning the interactor's state, event and
 * progress flows into calls on the View, and sending user actions back to the interactor. Once
 * bind has been called, every state change sets the screen's visibility flags. The two waiting
 * states also record the code length and registration token. User actions run through the executor
 * with the bound access data and viewModelScope. requestMakeCall and submitConfirmCode depend on
 * those stored values, so they only work after a waiting state has been handled. Countdown
 * completion comes back through postState, which feeds the next state into the same flow.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val interactor: DeleteAccountInteractor,
    private val executor: AccessCoroutineExecutor
) : ViewModelWithData<DeleteAccountViewModel.View, InteractorAccessInvoker>() {

    /**
     * Required confirmation-code length taken from the latest waiting state. It stays 0 until
     * then, which makes submitConfirmCode ignore all input.
     */
    private var codeLength: Int = 0
    /**
     * Token from the latest waiting state, sent with confirm and call requests. Because it is
     * lateinit, reading it before any waiting state has been handled throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var regTokenId: String

    /**
     * Screen contract. All of its calls are made from the flow collectors set up in bind.
     */
    interface View {
        fun showLoading()
        fun hideLoading()
        fun hideLoadingHint()
        fun setRequestButtonVisible(visibility: Boolean)
        fun setConfirmCodeVisible(visibility: Boolean)
        fun setSmsNotReceivedVisible(visibility: Boolean)
        fun setContactSupportVisible(visibility: Boolean)
        fun showSmsCodeHint()
        fun showSmsNotReceivedHint()
        fun showCallCodeHint()
        fun showError(@StringRes errorMessageResourceId: Int, errorName: String)
        fun showRequestError()
        fun showMakeCallError()
        fun showConfirmError()
        fun showContactSupport()
        fun onAccountDeleted()
        fun showNotDeletedMessage()
        fun dismissProgress()
        fun startCounter(time: Int, onCounterCompleteState: DeleteAccountState)
        fun hideTimer()
        fun hideConfirmCodeViews()
        fun resetToDefault()
    }

    /**
     * Confirms only once the code reaches the required length. With codeLength 6, "12345" is
     * ignored, while "123456" or anything longer is sent. Before any waiting state codeLength is
     * 0, so nothing is sent.
     */
    fun submitConfirmCode(account: String, code: String) {
        if (codeLength > 0 && code.length >= codeLength) {
            confirmDeleteAccount(account, code)
        }
    }

    /**
     * Called with the state the View received in startCounter. Writing it into the interactor's
     * state flow makes bind's collector run handleState for it.
     */
    fun postState(onCounterCompleteState: DeleteAccountState) {
        interactor.state.value = onCounterCompleteState
    }

    private fun handleEvent(event: DeleteAccountEvent, view: View) {
        when (event) {
            is DeleteAccountEvent.ErrorOccurred -> view.showError(event.errorMessageResourceId, event.errorName)
            is DeleteAccountEvent.RequestDeleteAccountError -> view.showRequestError()
            is DeleteAccountEvent.MakeCallError -> view.showMakeCallError()
            is DeleteAccountEvent.ConfirmDeleteAccountError -> view.showConfirmError()
            is DeleteAccountEvent.AccountDeleted -> handleAccountDeleted(event, view)
        }
    }

    /**
     * dismissProgress and onAccountDeleted run whether or not the deletion succeeded. A false
     * isDeleted only adds the not-deleted message before them.
     */
    private fun handleAccountDeleted(event: DeleteAccountEvent.AccountDeleted, view: View) {
        view.dismissProgress()
        if (!event.isDeleted) {
            view.showNotDeletedMessage()
        }
        view.onAccountDeleted()
    }

    private fun handleLoading(needShowLoader: Boolean, view: View) {
        // Showing the loader also hides the loading hint.
        if (needShowLoader) {
            view.showLoading()
            view.hideLoadingHint()
        } else {
            view.hideLoading()
        }
    }

    /**
     * Every branch sets all four visibility flags explicitly, so each state's layout does not
     * depend on the previous one. Each waiting state starts a countdown whose completion state is
     * chosen here: SMS leads to SmsNotReceivedState, and call leads to SuggestContactSupportState.
     */
    private fun handleState(state: DeleteAccountState, view: View) {
        when (state) {
            is DeleteAccountState.DefaultState -> {
                view.setRequestButtonVisible(true)
                view.setConfirmCodeVisible(false)
                view.setSmsNotReceivedVisible(false)
                view.setContactSupportVisible(false)
                view.resetToDefault()
                view.hideTimer()
            }
            is DeleteAccountState.WaitingConfirmCodeInSms -> {
                // Stored before the countdown starts, so later submitConfirmCode and
                // requestMakeCall calls use the new length and token.
                codeLength = state.codeLength
                regTokenId = state.regTokenId
                view.hideConfirmCodeViews()
                view.setRequestButtonVisible(false)
                view.setConfirmCodeVisible(true)
                view.setSmsNotReceivedVisible(false)
                view.setContactSupportVisible(false)
                view.showSmsCodeHint()
                view.startCounter(state.waitSeconds, DeleteAccountState.SmsNotReceivedState)
            }
            is DeleteAccountState.SmsNotReceivedState -> {
                view.hideConfirmCodeViews()
                view.setRequestButtonVisible(false)
                view.setConfirmCodeVisible(true)
                view.setSmsNotReceivedVisible(true)
                view.setContactSupportVisible(false)
                view.showSmsNotReceivedHint()
            }
            is DeleteAccountState.WaitingConfirmCodeInCall -> {
                codeLength = state.codeLength
                regTokenId = state.regTokenId
                view.hideConfirmCodeViews()
                view.setRequestButtonVisible(false)
                view.setConfirmCodeVisible(true)
                view.setSmsNotReceivedVisible(false)
                view.setContactSupportVisible(false)
                view.showCallCodeHint()
                view.startCounter(state.waitSeconds, DeleteAccountState.SuggestContactSupportState)
            }
            is DeleteAccountState.SuggestContactSupportState -> {
                view.hideConfirmCodeViews()
                view.setRequestButtonVisible(false)
                view.setConfirmCodeVisible(true)
                view.setSmsNotReceivedVisible(false)
                view.setContactSupportVisible(true)
                view.showContactSupport()
            }
        }
    }

    private fun confirmDeleteAccount(account: String, confirmCode: String) {
        // Reads regTokenId, so a waiting state must already have been handled.
        executor.execute(data, viewModelScope) { access ->
            interactor.confirmDeleteAccount(access, regTokenId, account, confirmCode)
        }
    }

    /**
     * Inside each collector, this is the bound View that the handlers update.
     */
    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.state) { state -> handleState(state, this) }
        consumer.collectFlow(interactor.events) { event -> handleEvent(event, this) }
        consumer.collectFlow(interactor.inProgress) { needShowLoader -> handleLoading(needShowLoader, this) }
    }

    fun requestDeleteAccount(account: String) {
        executor.execute(data, viewModelScope) { access ->
            interactor.requestDeleteAccount(access, account)
        }
    }

    /**
     * Passes the stored regTokenId, so it relies on an earlier waiting state, just as confirmation
     * does.
     */
    fun requestMakeCall(account: String) {
        executor.execute(data, viewModelScope) { access ->
            interactor.requestMakeCall(access, account, regTokenId)
        }
    }

}
