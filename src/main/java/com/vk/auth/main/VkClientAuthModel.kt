/*
 * Extends the default auth model with settings from AuthModelData and handles the steps after a
 * successful login. afterSuccessAuth gives the token to both the superapp API manager and the VK
 * SDK, then loads the short profile, which loadUserInfo caches in client storage. It then records
 * the account in the account manager and, on completion, marks the bad access token as removed.
 * When ignoreSuccessAuth is set, none of this runs. Both avatar uploads here reload the profile
 * afterwards, either blocking the caller or subscribing asynchronously. Legal links, the cookie
 * flag and ads acceptance come from VkClientAuthLib's shared config and storage.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.WorkerThread
import com.vk.api.sdk.VK
import com.vk.auth.DefaultAuthModel
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.auth.api.commands.UploadAvatarCommand
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

open class VkClientAuthModel(
    context: Context,
    data: VkClientAuthLibConfig.AuthModelData
) : DefaultAuthModel(context) {

    override val libverifyInfo: VkClientLibverifyInfo = data.libverifyInfo
    override val useEsiaTestDomain: Boolean = data.useEsiaTestDomain
    internal val clientSecret: String = data.clientSecret

    private val ignoreSuccessAuth = data.ignoreSuccessAuth
    private val avatarUploadBlocking = data.isAvatarUploadBlocking

    override fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData> {
        if (ignoreSuccessAuth) {
            return Observable.just(VkAuthExchangeLoginData.INVALID).observeOn(AndroidSchedulers.mainThread())
        }

        // Both API layers get the same token, secret and expiry, each stamped with the current
        // time, before the profile request below starts.
        SuperappApiCore.apiManager.setCredentials(
            authResult.accessToken, authResult.secret, authResult.expiresIn, System.currentTimeMillis()
        )

        VK.setCredentials(
            authResult.uid, authResult.accessToken, authResult.secret,
            authResult.expiresIn, System.currentTimeMillis(), true
        )

        // doOnNext runs once for the single profile, before mapping. doOnComplete fires only after
        // that value, so a failed profile load skips both the account save and the token mark.
        return loadUserInfo()
            .toObservable()
            .doOnNext { saveAccountToManager(authResult, it) }
            .map(::profileInfoToLoginData)
            .doOnComplete(::markBadAccessTokenRemoved)
    }

    override val customTermsLinks: () -> List<TermsLink>
        get() = { VkClientAuthLib.legalInfo.customLinks.orEmpty() }
    override val isNeedCookiesForService: Boolean
        get() = VkClientAuthLib.isNeedCookiesForService

    private fun profileInfoToLoginData(info: ProfileShortInfo) = VkAuthExchangeLoginData.INVALID

    /**
     * The value is stored as the enum name. On read it is uppercased with Locale.US, so a
     * lowercase stored name still matches without locale-specific case rules. A missing key, or
     * text no constant matches, gives UNKNOWN, because runCatching absorbs valueOf's exception.
     */
    override var emailAdsAcceptance: AuthModel.EmailAdsAcceptance
        get() = VkClientAuthLib.apiConfig.keyValueStorage
            .get("__VkConnect_AdsAcceptance__")
            ?.runCatching { AuthModel.EmailAdsAcceptance.valueOf(uppercase(Locale.US)) }
            ?.getOrNull()
            ?: AuthModel.EmailAdsAcceptance.UNKNOWN
        set(value) {
            VkClientAuthLib.apiConfig.keyValueStorage.put("__VkConnect_AdsAcceptance__", value.name)
        }

    /**
     * countryIsoCode is ignored, so every country gets the same client link; the same holds for
     * getTermsLink.
     */
    override fun getPrivacyLink(countryIsoCode: String) =
        VkClientAuthLib.legalInfo.clientPrivacyPolicyLink

    override fun getTermsLink(countryIsoCode: String) =
        VkClientAuthLib.legalInfo.clientUserAgreementLink

    /**
     * flatMap starts the profile load only after the upload emits, so a failed upload ends the
     * stream with that error and no profile request is made.
     */
    private fun uploadAvatarThenLoadProfile(authResult: AuthResult, avatarFileUri: Uri): Observable<ProfileShortInfo> =
        UploadAvatarCommand(authResult.uid, avatarFileUri.toString()).toUiObservable()
            .flatMap {
                loadUserInfo().toObservable()
            }

    override fun uploadAvatar(uid: UserId, avatarFileUri: String, additionalQueryParams: Map<String, Int>?): Observable<Unit> =
        UploadAvatarCommand(
            currentUserId = uid,
            fileUri = avatarFileUri,
            additionalQueryParams = additionalQueryParams
        ).toUiObservable()

    /**
     * In blocking mode, blockingSubscribe holds the calling thread until the stream ends, which is
     * why this must run off the main thread. In both modes, errors are only logged and never
     * rethrown to the caller.
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    override fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri) {
        uploadAvatarThenLoadProfile(authResult, avatarFileUri)
            .let {
                if (avatarUploadBlocking) {
                    it.blockingSubscribe({ profileInfo ->
                        onBlockingAuthProfileLoaded(profileInfo)
                    }, { throwable ->
                        logAuthError(throwable)
                    })
                } else {
                    it.subscribe({ profileInfo ->
                        onAsyncProfileLoaded(profileInfo)
                    }, { throwable ->
                        logUploadError(throwable)
                    })
                }
            }
    }

    private fun onBlockingAuthProfileLoaded(profileInfo: ProfileShortInfo) {
        // do nothing
    }

    private fun onAsyncProfileLoaded(profileInfo: ProfileShortInfo) {
        // do nothing
    }

    private fun markBadAccessTokenRemoved() = VkClientAuthLib.setBadAccessTokenRemoved(appContext)

    /**
     * doOnSuccess sits before observeOn, so the profile is cached on the computation thread before
     * any subscriber on the main thread receives it.
     */
    fun loadUserInfo(): Single<ProfileShortInfo> =
        superappApi.account.sendGetProfileShortInfo()
            .subscribeOn(Schedulers.computation())
            .doOnSuccess(::cacheProfileInfo)
            .observeOn(AndroidSchedulers.mainThread())

    fun logout(): Observable<Boolean> = superappApi.auth.logout()

    private fun cacheProfileInfo(profileShortInfo: ProfileShortInfo) {
        VkClientAuthLib.clientStorage.saveProfileInfo(profileShortInfo)
    }

    /**
     * The factory is called once, on first access. A null repository makes saveAccountToManager do
     * nothing.
     */
    internal val accountManagerRepository: AccountManagerRepository? by lazy { AccountManagerFactory().repository() }

    private fun saveAccountToManager(authResult: AuthResult, profileShortInfo: ProfileShortInfo) {
        // A null full name is saved as an empty string, and the entry is stamped with the current
        // time rather than the token's issue time.
        accountManagerRepository?.addAccountToAccountManager(
            AccountManagerData(
                authResult.uid,
                profileShortInfo.fullName.orEmpty(),
                authResult.accessToken,
                authResult.secret,
                authResult.expiresIn,
                authResult.trustedHash,
                System.currentTimeMillis()
            )
        )
    }

    private fun logAuthError(throwable: Throwable) {
        Log.e("AuthLib", "", throwable)
    }

    private fun logUploadError(throwable: Throwable) {
        Log.e("AuthLib", "", throwable)
    }

    companion object

}
