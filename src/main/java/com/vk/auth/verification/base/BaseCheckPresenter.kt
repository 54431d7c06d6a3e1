package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.core.utils.VKCLogger

/**
 * The ground of the code-check presenters: the current [CodeState] (kept across recreation), the
 * view refreshed from it, and what follows a confirmed code: for a sign-up check, the sign-up
 * strategy goes on with the confirmed phone or email.
 */
abstract class BaseCheckPresenter<V : BaseCheckContract.View>(
    initialCodeState: CodeState?,
    savedState: Bundle?,
    protected val info: CheckPresenterInfo
) : BaseAuthPresenter<V>(), BaseCheckContract.Presenter<V> {

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.UNKNOWN

    private var codeState: CodeState =
        savedState?.getParcelable(KEY_CODE_STATE) ?: initialCodeState ?: CodeState.SmsWait()

    protected fun getCodeState(): CodeState = codeState

    protected fun setCodeState(state: CodeState) {
        codeState = state
    }

    override fun attachView(view: V) {
        super.attachView(view)
        updateViewByState()
    }

    protected fun updateViewByState() {
        view?.updateByCodeState(codeState)
    }

    /** Notes the state the screen waits in now. */
    protected fun trackCodeState() {
        VKCLogger.d("code check: $codeState")
    }

    override fun onResendClick(isConfirmAnotherWay: Boolean) {
        if (isConfirmAnotherWay) RegistrationFunnel.onVerificationSendAnotherWayTap()
    }

    override fun useCode(code: String) {
        RegistrationFunnel.onInputCodeInteraction()
    }

    /** The code is right: a sign-up check hands the confirmation to the sign-up strategy. */
    protected open fun onConfirmSuccess(vkAuthConfirmResponse: VkAuthConfirmResponse) {
        val signUpInfo = info as? CheckPresenterInfo.SignUp ?: return
        signUpStrategy.onPhoneConfirmedInternal(signUpInfo.validationData, vkAuthConfirmResponse, authActionsDelegate)
    }

    /** The check of the code for [sid] failed: a wrong code is counted, and the error is shown. */
    protected fun onConfirmError(sid: String, throwable: Throwable) {
        VKCLogger.e("code check failed, sid=$sid", throwable)
        if (throwable is VKApiExecutionException && !VkAuthErrorsUtils.isIOError(throwable)) {
            RegistrationFunnel.onVerificationIncorrectCode()
        }
        view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, throwable))
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putParcelable(KEY_CODE_STATE, codeState)
    }

    private companion object {
        const val KEY_CODE_STATE = "code_check_state"
    }
}
