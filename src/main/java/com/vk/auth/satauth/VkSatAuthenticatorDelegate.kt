package com.vk.auth.satauth

import com.vk.auth.api.models.AuthResult
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.delegates.password.VkNeedPasswordDelegate
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.passport.VkPassportContract
import com.vk.auth.passport.VkPassportModel
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.VkAskPasswordSATLoginData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.api.dto.account.ProfileShortInfo
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Checks the superapp token (SAT) of the passport data before a screen that needs it opens: data
 * without a token goes on at once; a token the server accepts goes on, or first asks for the
 * password when the server wants it; a failure is shown and reported to the callback.
 */
class VkSatAuthenticatorDelegate(
    private val view: VkSatAuthenticatorContract.View,
    private val router: VkSatAuthenticatorContract.Router,
    private val model: VkPassportModel,
    private val onDataLoaded: ((VkPassportContract.PassportData) -> Unit)? = null
) {

    private val needPasswordDelegate = VkNeedPasswordDelegate(router)

    /** Loads the passport data (anew with [reloadData]) and checks its token. */
    fun authBySAT(reloadData: Boolean, callback: VkSatAuthenticatorContract.Callback, disposables: CompositeDisposable) {
        disposables.add(
            view.wrapProgress(model.loadData(reloadData).toObservable())
                .subscribe({ data ->
                    onDataLoaded?.invoke(data)
                    authBySAT(data, callback, disposables)
                }, { error -> onError(error, callback) })
        )
    }

    /** Checks the token of the shown [data]. */
    fun authBySAT(data: VkPassportContract.PassportData, callback: VkSatAuthenticatorContract.Callback, disposables: CompositeDisposable) {
        val token = data.superappToken
        val profile = data.profile()
        if (token == null || profile == null) {
            callback.onSuccess()
            return
        }
        disposables.add(
            view.wrapProgress(model.validateSAT(VkPassportContract.ProfileProviderData(profile, token)).toObservable())
                .subscribe({ (response, _) ->
                    if (response.needPassword) {
                        val user = VkAskPasswordData.User(profile.fullName, profile.phone, profile.photo200)
                        needPasswordDelegate.onNeedPassword(VkAskPasswordSATLoginData(response.sid, user), object : VkAuthDelegateCallback {
                            override fun onSuccess(authResult: AuthResult) = callback.onSuccess()

                            override fun onError(throwable: Throwable?) = callback.onFail()
                        })
                    } else {
                        callback.onSuccess()
                    }
                }, { error -> onError(error, callback) })
        )
    }

    private fun onError(error: Throwable, callback: VkSatAuthenticatorContract.Callback) {
        view.showErrorToast(VkAuthErrorsUtils.getDetailedError(AuthLibBridge.getAppContext(), error).text)
        callback.onFail()
    }

    private fun VkPassportContract.PassportData.profile(): ProfileShortInfo? = when (this) {
        is VkPassportContract.PassportData.OldPassport -> profile
        is VkPassportContract.PassportData.NewPassport -> (data.connect as? VkPassportContract.VkConnectDashboard.WithProfile)?.profile
    }
}
