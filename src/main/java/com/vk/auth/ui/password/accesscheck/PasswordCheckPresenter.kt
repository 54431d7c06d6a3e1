/*
 * Runs the password-check screen. initFlow stores the satToken, shows the user and asks the server
 * which check flow to use. An SMS_CODE flow hands off to VkCheckAccessRouter, and a PASSWORD flow
 * reveals the password form. onPasswordEntered sends the password with the same stored token, and
 * on success passes the returned token to every client callback. All requests live in one
 * CompositeDisposable, so initFlow is expected before onPasswordEntered, and dispose comes last.
 */
package com.vk.auth.ui.password.accesscheck

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.client.R
import com.vk.auth.delegates.checkaccess.VkCheckAccessRouter
import com.vk.auth.main.VkClientAuthLib
import com.vk.core.extensions.addTo
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PasswordCheckPresenter(
    private val context: Context,
    private val view: PasswordCheckContract.View
) : PasswordCheckContract.Presenter {

    private val checkAccessRouter = VkCheckAccessRouter(context)

    private val disposables = CompositeDisposable()

    /**
     * Set only by initFlow. Until then it is null, and both API calls receive it as it is.
     */
    private var satToken: String? = null

    override fun initFlow(checkPasswordData: PasswordCheckInitStructure) {
        satToken = checkPasswordData.satToken
        view.showUser(
            checkPasswordData.userName,
            checkPasswordData.maskedPhone,
            checkPasswordData.userAvatarLink
        )
        superappApi.account.initPasswordCheck(satToken)
            .subscribe(::onInitPasswordCheckResponse, ::onInitPasswordCheckError)
            .addTo(disposables)
    }

    private fun onInitPasswordCheckResponse(initPasswordCheckResponse: InitPasswordCheckResponse) {
        // Any flow other than SMS_CODE or PASSWORD is ignored, so the view stays as showUser left
        // it.
        when (initPasswordCheckResponse.flow) {
            InitPasswordCheckResponse.Flow.SMS_CODE -> {
                view.screenSucceed()
                // The screen is marked succeeded before the router opens the check-access screen
                // with the same token.
                checkAccessRouter.openCheckAccessScreen(satToken)
            }
            InitPasswordCheckResponse.Flow.PASSWORD -> view.showContent()
            else -> Unit
        }
    }

    private fun onInitPasswordCheckError(t: Throwable) {
        // The throwable is not inspected, so every init failure shows the same retry state.
        view.showErrorAndRetryButton()
    }

    override fun onPasswordEntered(pass: String) {
        superappApi.account.checkAccess(password = pass, satToken = satToken)
            .subscribe(::onCheckAccessSucceeded, ::onPasswordCheckError)
            .addTo(disposables)
    }

    private fun onCheckAccessSucceeded(response: CheckAccessResponse) {
        view.screenSucceed()
        VkClientAuthLib.forEachClientCallback { it.onAccessApproved(response.token) }
    }

    private fun onPasswordCheckError(t: Throwable) {
        // API error code 15 is shown as the wrong-password message. Every other failure, network
        // errors included, gets the generic load error.
        if (t is VKApiExecutionException && t.code == 15) {
            view.showError(context.getString(R.string.vk_connect_ask_password_wrong_pass))
        } else {
            view.showError(context.getString(R.string.vk_auth_load_network_error))
        }
    }

    /**
     * After this, a subscription added to the disposed CompositeDisposable is disposed at once, so
     * the presenter cannot be reused.
     */
    override fun dispose() = disposables.dispose()
}
