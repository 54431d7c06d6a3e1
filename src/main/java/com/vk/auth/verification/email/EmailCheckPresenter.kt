/*
 * Drives email confirmation during sign-up. useCode sends the code with the current confirmation
 * sid. onResendClick requests a new email, stores the sid the server returns and moves the screen
 * to EmailWait. confirmationSid is shared by both paths, so a code entered after a resend is
 * checked against the newest sid. On success, the email and minimum password length are saved in
 * the sign-up data holder. Failures go to the base onConfirmError or to the view.
 */
package com.vk.auth.verification.email

import android.content.Context
import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.main.AuthLib
import com.vk.auth.main.getSignUpDataHolder
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.verification.base.BaseCheckPresenter
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

internal class EmailCheckPresenter(
    val context: Context,
    initialCodeState: CodeState?,
    savedState: Bundle?,
    sid: String,
    info: CheckPresenterInfo
) : BaseCheckPresenter<EmailCheckContract.EmailCheckView>(initialCodeState, savedState, info), EmailCheckContract.EmailCheckPresenter {

    /**
     * Starts as the sid passed in from the fragment and is replaced by each sid that validateEmail
     * emits.
     */
    private var confirmationSid: String = sid

    override fun onConfirmSuccess(vkAuthConfirmResponse: VkAuthConfirmResponse) {
        super.onConfirmSuccess(vkAuthConfirmResponse)
        with(info as? CheckPresenterInfo.SignUp) {
            // Becomes null when info is not SignUp or its validation data is not Email.
            AuthLib.getSignUpDataHolder().email = (this?.validationData as? SignUpValidationScreenData.Email)?.login
            AuthLib.getSignUpDataHolder().minPasswordLength = vkAuthConfirmResponse.signUpParams.passwordMinLength
        }
    }

    override fun onResendClick(isConfirmAnotherWay: Boolean) {
        super.onResendClick(isConfirmAnotherWay)

        // The sid is stored in doOnNext before the value is mapped to an EmailWait state.
        val sendObservable = superappApi.auth.validateEmail(confirmationSid)
            .doOnNext { onConfirmationSidReceived(it) }
            .flatMap { toEmailWaitState(it) }
            .onErrorResumeNext { onValidateEmailError(it) }

        val sendDisposable = sendObservable.withProgress()
            .subscribe({
                onResendSubscribed(it)
            }, {
                onResendError(it)
            })
        disposeOnDestroy(sendDisposable)
    }

    override fun useCode(code: String) {
        super.useCode(code)
        val disposable = superappApi.auth.validateEmailConfirm(
            confirmationSid,
            code
        ).withProgress()
            .subscribe({
                handleConfirmResponse(it)
            }, {
                onConfirmFailure(it)
            })
        disposeOnDestroy(disposable)
    }

    private fun handleConfirmResponse(vkAuthConfirmResponse: VkAuthConfirmResponse) {
        onConfirmSuccess(vkAuthConfirmResponse)
    }

    private fun onValidateEmailError(throwable: Throwable): Observable<CodeState> {
        // For example, a flood error while the previous state is EmailWait emits EmailWait, so the
        // user keeps waiting instead of seeing an error. A flood error from any other previous
        // state, or any other exception, reaches onResendError.
        return if (throwable is VKApiExecutionException && throwable.isFloodError() && getCodeState().prev() is CodeState.EmailWait) {
            Observable.just(CodeState.EmailWait())
        } else {
            Observable.error(throwable)
        }
    }

    private fun onResendSubscribed(localCodeState: Any) {
        // Sets a fresh EmailWait whatever value was emitted, then tracks the state and redraws the
        // view.
        setCodeState(CodeState.EmailWait())
        trackCodeState()
        updateViewByState()
    }

    private fun onResendError(throwable: Throwable) {
        val detailedError = VkAuthErrorsUtils.getDetailedError(appContext, throwable)
        (view as? EmailCheckContract.EmailCheckView)?.showError(detailedError)
    }

    private fun toEmailWaitState(responseSid: String): Observable<CodeState> {
        return Observable.just(CodeState.EmailWait())
    }

    private fun onConfirmationSidReceived(responseSid: String) {
        confirmationSid = responseSid
    }

    private fun onConfirmFailure(throwable: Throwable) {
        // Passes the current confirmation sid to the base error handling.
        onConfirmError(confirmationSid, throwable)
    }
}
