/*
 * Sends the entered code, together with the SAT token, to the account check-access API and routes
 * the result. On success, every AuthLib callback receives the response token and then the view is
 * told. On failure, the view shows a detailed error. The subscription goes to disposeOnDestroy, so
 * it is tied to the presenter's lifetime.
 */
package com.vk.auth.verification.checkaccess

import android.os.Bundle
import com.vk.auth.main.AuthLib
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.verification.base.BaseCheckPresenter
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.VKCLogger

internal class SmsCheckAccessPresenter(
    initialCodeState: CodeState?,
    savedState: Bundle?,
    val sid: String,
    info: CheckPresenterInfo
) : BaseCheckPresenter<SmsCheckAccessContract.SmsCheckAccessView>(initialCodeState, savedState, info),
    SmsCheckAccessContract.SmsCheckPresenter {

    override fun useCode(code: String) {
        // Base handling of the code runs before the request is sent.
        super.useCode(code)
        VKCLogger.d("useCode, info=$info")
        // The SAT token is null whenever info is not a Validation.
        val disposable = superappApi.account.checkAccess(
            code = code,
            satToken = (info as? CheckPresenterInfo.Validation)?.satToken
        ).subscribe({ response ->
            onCheckAccessSuccess(response)
        }, {
            onCheckAccessError(it)
        })
        disposeOnDestroy(disposable)
    }

    private fun onCheckAccessSuccess(response: CheckAccessResponse) {
        // Callbacks run before view.onSuccess, which in SmsCheckAccessFragment finishes the
        // activity. They still run if the view is already detached.
        AuthLib.forEachCallback {
            it.onAccessApproved(response.token)
        }
        view?.onSuccess()
    }

    /**
     * Casts to the contract view to reach showError. With a null view the error is dropped.
     */
    private fun onCheckAccessError(throwable: Throwable) {
        (view as? SmsCheckAccessContract.SmsCheckAccessView)?.showError(VkAuthErrorsUtils.getDetailedError(appContext, throwable))
    }
}
