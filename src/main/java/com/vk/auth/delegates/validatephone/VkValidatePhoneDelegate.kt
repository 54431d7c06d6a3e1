/*
 * Sends the sign-up phone validation request and moves on to the confirmation step. Progress shows
 * in the view while the request runs. On success, the returned sid, code length and result are
 * written back into the shared screen data. Libverify data is built when a phone exists, a
 * one-shot AuthLib callback is registered, and the confirmation screen opens. On failure, the code
 * logs, shows either an incorrect-phone error or a general error, and passes the error to the
 * caller's callback.
 */
package com.vk.auth.delegates.validatephone

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.core.utils.VKCLogger

import io.reactivex.rxjava3.disposables.Disposable

internal class VkValidatePhoneDelegate(
    private val view: VkValidatePhoneContract.View,
    private val router: VkValidatePhoneContract.Router
) {

    fun validatePhone(
        data: SignUpValidationScreenData,
        authMetaInfo: VkAuthMetaInfo,
        hasExistingAuthProcess: Boolean,
        callback: VkAuthDelegateCallback = VkAuthDelegateCallback.DUMMY
    ): Disposable =
        VkClientAuthLib.authModel
            .validatePhone(
                data.sid,
                data.phoneForValidation,
                false,
                // libverify is only used when there is a phone to validate
                data.phoneForValidation?.takeIf { it.isNotBlank() }
                    ?.let { VkClientAuthLib.authModel.libverifyInfo.useLibverify }
                    ?: false
            )
            .doOnSubscribe { view.showProgress(true) }
            .doFinally { view.showProgress(false) }
            .subscribe({ validatePhoneResult ->
                data.sid = validatePhoneResult.sid
                // data is changed in place, so the same object later placed in the router info
                // already holds the new sid and code length.
                data.codeLength = validatePhoneResult.codeLength
                data.validationResult = validatePhoneResult

                // Null when there is no phone. Otherwise it is built from the response and the app
                // context.
                val libverifyScreenData = data.phoneForValidation?.let {
                    LibverifyScreenData.SignUp.fromApiResponse(
                        context = VkClientAuthLib.appContext,
                        phone = it,
                        response = validatePhoneResult
                    )
                }

                // hasExistingAuthProcess is passed as signUp. sid is read after the update above,
                // so it is the sid from the response.
                val info = VkValidatePhoneRouterInfo(
                    signUp = hasExistingAuthProcess,
                    signUpValidationData = data,
                    sid = data.sid,
                    libverifyScreenData = libverifyScreenData,
                    authMetaInfo = authMetaInfo
                )

                // Removes itself on auth success or on a phone validation error before calling the
                // caller's callback.
                AuthLib.addAuthCallback(object : VkClientAuthCallback {
                    override fun onAuth(authResult: AuthResult) {
                        AuthLib.removeAuthCallback(this)
                        callback.onSuccess(authResult)
                    }

                    override fun onValidatePhoneError() {
                        AuthLib.removeAuthCallback(this)
                        callback.onError()
                    }
                })
                router.openAuthAfterPhoneConfirmation(info)
            }, { error ->
                VKCLogger.e("[VkValidatePhoneDelegate] phone validation failed")
                val message = VkAuthErrorsUtils.getDetailedError(VkClientAuthLib.appContext, error)
                // API error code 1000 shows as an incorrect phone. Every other failure, including
                // non-API errors, shows the general message.
                if (error is VKApiExecutionException && error.code == 1000) {
                    view.showIncorrectPhoneError(message)
                } else {
                    view.showError(message)
                }
                // On failure the caller is told at once, and the cause is passed along.
                callback.onError(error)
            })

    companion object
}
