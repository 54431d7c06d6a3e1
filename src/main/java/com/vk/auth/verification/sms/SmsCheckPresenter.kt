package com.vk.auth.verification.sms

import android.content.Intent
import android.os.Bundle
import com.vk.auth.AuthHelper
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.verification.base.BaseCheckPresenter
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.superappApi

/**
 * Checks the code sent to a phone. The code is confirmed against the validation [sid]; then a
 * sign-in goes on with the session the confirmation gave, a phone validation for a service tells
 * the client callbacks the phone, and a sign-up step goes on with the sign-up strategy. A resend
 * asks for a new code (by a call when the user wants another way) and moves to the next state.
 */
internal class SmsCheckPresenter(
    initialCodeState: CodeState?,
    savedState: Bundle?,
    private var sid: String,
    info: CheckPresenterInfo,
    startActivityForResult: (Intent, Int) -> Unit
) : BaseCheckPresenter<SmsCheckContract.SmsCheckView>(initialCodeState, savedState, info), SmsCheckContract.SmsCheckPresenter {

    /** The phone the code went to, when the screen knows it. */
    private val phone: String?
        get() = when (val info = info) {
            is CheckPresenterInfo.Validation -> info.phone.ifEmpty { null }
            is CheckPresenterInfo.SignUp -> info.validationData.phoneForValidation
            else -> null
        }

    override fun useCode(code: String) {
        super.useCode(code)
        superappApi.auth.confirmPhone(phone = phone, sid = sid, code = code)
            .withProgress()
            .subscribe(::onCodeConfirmed) { onConfirmError(sid, it) }
            .let(::disposeOnDestroy)
    }

    private fun onCodeConfirmed(response: VkAuthConfirmResponse) {
        when (val info = info) {
            is CheckPresenterInfo.Auth -> {
                val login = info.authState.authCredentials?.username.orEmpty()
                authActionsDelegate.runAuth(
                    AuthHelper.auth(appContext, VkAuthState.forDirectAuth(response.sid, login, false), signUpData.authMetaInfo)
                )
            }
            is CheckPresenterInfo.Validation -> {
                val confirmedPhone = phone
                if (confirmedPhone != null) {
                    VkClientAuthLib.forEachClientCallback {
                        it.onPhoneValidationCompleted(VkPhoneValidationCompleteResult(confirmedPhone))
                    }
                }
            }
            else -> onConfirmSuccess(response)
        }
    }

    override fun onResendClick(isConfirmAnotherWay: Boolean) {
        super.onResendClick(isConfirmAnotherWay)
        superappApi.auth.validatePhone(sid = sid, phone = phone, voice = isConfirmAnotherWay)
            .withProgress()
            .subscribe(::onCodeSentAgain) { view?.showError(VkAuthErrorsUtils.getDetailedError(appContext, it)) }
            .let(::disposeOnDestroy)
    }

    /** The new code is on its way: the state moves on, and later checks use the new sid. */
    private fun onCodeSentAgain(result: VkAuthValidatePhoneResult) {
        sid = result.sid
        setCodeState(getCodeState().next() ?: ValidatePhoneUtils.getCodeState(result))
        trackCodeState()
        updateViewByState()
    }
}
