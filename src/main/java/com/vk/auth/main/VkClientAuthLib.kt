/*
 * Serves as the single process-wide entry point of the client auth library. `init` stores a
 * `VkClientAuthLibConfig` and then wires the API config, the shared bridge, statistics, device id,
 * network and silent-auth helpers. Almost every getter after that reads straight from the stored
 * config. `accessToken` is rebuilt on each read from the key-value storage and reconciled with the
 * account-manager record, and `isLoggedIn`, `userId`, `logout` and `updateAccessToken` all derive
 * from it. Public operations delegate to managers taken from the config and report back through
 * the `VkClientAuthCallback` instances registered with `AuthLib`, so `init` must run before any
 * other member reads `config`.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.api.external.anonymous.AnonymousTokenProvider
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.cached
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.VkAuthSyncManager
import com.vk.auth.api.handlers.VKAuthValidationHandler
import com.vk.auth.api.models.AuthResult
import com.vk.auth.changepassword.VkChangePasswordProxyActivity
import com.vk.auth.changepassword.VkChangePasswordResult
import com.vk.auth.changepassword.changePasswordRxBus
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.encryptedprefs.VkEncryptedKeyValueStorage
import com.vk.auth.exchangetoken.ExchangeTokenRepositoryImpl
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.oauth.OAuthSilentInfoProviderFactory
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkOAuthServiceInfo
import com.vk.auth.ui.password.accesscheck.PasswordCheckFragment
import com.vk.auth.ui.password.accesscheck.PasswordCheckInitStructure
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkMailUtils
import com.vk.auth.utils.VkPassportHelper
import com.vk.auth.validation.VkPhoneValidationCompleteResult
import com.vk.auth.verification.libverify.DefaultLogReceiver
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.core.extensions.addTo
import com.vk.core.extensions.setQp
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.core.extensions.subscribeSuccess
import com.vk.core.extensions.toUri
import com.vk.core.preference.Preference
import com.vk.core.util.DeviceIdProvider
import com.vk.core.util.LangUtils
import com.vk.core.util.PackageInfoProvider
import com.vk.core.utils.newtork.NetworkManager
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.isReal
import com.vk.dto.common.id.isUserId
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.signtoken.client.AnonymousTokenSigningProvider
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.VkTrustedProvidersCache
import com.vk.stat.Stat
import com.vk.stat.sak.SakEventFilter
import com.vk.stat.sak.SakEventGenerator
import com.vk.stat.utils.CompositeEventFilter
import com.vk.stat.utils.CompositeEventGenerator
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.Platform
import com.vk.stat.utils.VkEventGenerator
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import ru.pelraro.libverify.api.VerificationFactory

/**
 * Being an object, one config is shared by the whole process; a later `init` replaces it, but a
 * sync manager already created from the earlier `authModel` is kept because `syncManagerLazy` only
 * initializes once.
 */
object VkClientAuthLib {
    /**
     * Volatile so that the config written by `init` is visible to the executor threads that `init`
     * itself starts (token and profile warm-ups) and to any other thread reading the getters.
     */
    @Volatile
    private lateinit var config: VkClientAuthLibConfig

    // fallback RxJava error handler that swallows errors
    private val defaultRxErrorHandler = lazy { Consumer<Throwable> { } }

    /**
     * Created on the first read of `syncManager`, which happens inside `accessToken`; it reads
     * `authModel`, so it needs `init` first, and it receives the repository even when that is
     * null.
     */
    private val syncManagerLazy = lazy {
        AccountManagerFactory().syncManager(authModel.accountManagerRepository)
    }

    /**
     * Each of these getters re-reads `config` on every access, so it throws
     * `UninitializedPropertyAccessException` before `init` and follows the new config after a
     * repeated `init`.
     */
    internal val apiConfig: VKApiConfig
        get() = config.apiConfig

    internal val appContext: Context
        get() = config.appContext

    internal val authModel: VkClientAuthModel
        get() = config.authModel

    internal val authUiManager: VkClientAuthUiManager
        get() = config.authUiManager

    internal val clientStorage: VkClientStorage
        get() = config.clientStorage

    internal val externalServiceAuthMethod: VkExternalServiceAuthMethod
        get() = config.externalServiceAuthMethod

    internal val fastLoginUsersModifier: VkFastLoginUsersModifier?
        get() = config.fastLoginUsersModifier

    internal val legalInfo: VkClientLegalInfo
        get() = config.clientLegalInfo

    internal val libverifyControllerProvider: LibverifyControllerProvider?
        get() = config.libverifyControllerProvider

    internal val oauthManager: VkOAuthManager
        get() = config.oauthManager

    internal val signUpScreensOrder: List<SignUpRouter.DataScreen>
        get() = config.signUpScreensOrder

    internal val sslPinningEnabled: Boolean
        get() = config.enableSslPinning

    internal val statInstantSend: Boolean
        get() = config.statInstantSend

    internal val superappTokenManager: VkSuperappTokenManager
        get() = config.superappTokenManager

    internal val vkSilentAuthInfoProvider: CachedSilentAuthInfoProvider
        get() = config.silentAuthInfoProvider

    /**
     * Falls back to the SDK default static domain when the config leaves the host null;
     * `passportUrl` is built from whichever value results.
     */
    internal val vkUiHost: String
        get() = config.vkUiHost ?: VKApiConfig.DEFAULT_STATIC_DOMAIN

    internal val isNeedCookiesForService: Boolean
        get() = config.isNeedCookiesForService

    val passportUrl: String
        get() = VkPassportHelper.getPassportUrl(vkUiHost)

    private val syncManager: VkAuthSyncManager
            by syncManagerLazy

    val profileInfo: ProfileShortInfo?
        get() = clientStorage.profileInfo

    val accessToken: VKAccessToken?
        get() {
            // Account-manager copy of the session; null when there is no repository or no stored
            // account, and the sync manager receives it unchanged.
            val authData = authModel.accountManagerRepository?.getAccountData()
            val keyValueStorage = apiConfig.keyValueStorage
            // Local copy restored from the API key-value storage; when nothing is stored,
            // `localAuthData` is null and only the account-manager data is offered to the sync
            // manager.
            val localAuthData = VKAccessToken.restore(keyValueStorage)?.let { token ->
                val userId = token.userId
                val accessToken = token.accessToken
                val secret = token.secret
                // Display name prefers the cached profile; with no profile, a token for user 123
                // yields the name "123".
                val userName = profileInfo?.fullName ?: token.userId.value.toString()
                val expiresInSec = token.expiresInSec
                val createdMs = token.createdMs
                // Read from the bridge provider on every call; null when no provider is
                // registered.
                val trustedHash = AuthLibBridge.getTrustedHashProvider()?.get()
                VkAuthSyncManager.AuthDataInternal(userId, accessToken, secret, userName, expiresInSec, createdMs, trustedHash)
            }
            // The sync manager picks or merges the two sources and returns the token to use; since
            // this getter reads storage each time, every call to `userId` or `isLoggedIn` repeats
            // the whole restore-and-sync path.
            return syncManager.syncAndGetActualAuth(localAuthData, authData)
        }

    /**
     * Falls back to `UserId.DEFAULT` when no token is available.
     */
    val userId: UserId
        get() = accessToken?.userId ?: UserId.DEFAULT

    /**
     * A missing token and a token reported invalid both count as logged out.
     */
    val isLoggedIn: Boolean
        get() = accessToken?.isValid == true

    /**
     * Callbacks go into the shared `AuthLib` list; `forEachClientCallback` later dispatches only
     * to entries that are `VkClientAuthCallback`.
     */
    fun addAuthCallback(callback: VkClientAuthCallback) =
            AuthLib.addAuthCallback(callback)

    fun removeAuthCallback(callback: VkClientAuthCallback) =
            AuthLib.removeAuthCallback(callback)

    /**
     * Builds an API config bound to the application context, so passing an activity does not keep
     * it referenced.
     */
    fun createDefaultVkApiConfig(context: Context): VKApiConfig {
        val appContext = context.applicationContext
        // The language is captured once here, so `langProvider` keeps returning this value even if
        // the device locale changes later.
        val deviceLang = AuthUtils.deviceLang
        val appId = VK.getAppId(appContext)
        // Device id and the anonymous token provider are lazy and created on first use; the
        // endpoint lambda reads `superappApi.endpoint` on each request; the encrypted storage is
        // wrapped by `cached()`.
        return VKApiConfig(
            appContext,
            appId,
            VkAuthValidationHandlerDecorator(VKAuthValidationHandler(appContext)),
            deviceId = lazy { DeviceIdProvider.getDeviceId(appContext) },
            version = "5.194",
            apiLogger = DefaultApiLogger(lazy { Logger.LogLevel.VERBOSE }, "VKSdkApi"),
            langProvider = { deviceLang },
            keyValueStorage = VkEncryptedKeyValueStorage(appContext).cached(),
            customApiEndpoint = { superappApi.endpoint },
            anonymousTokenProvider = lazy { AnonymousTokenProvider(appContext, AnonymousTokenSigningProvider()) }
        )
    }

    @JvmOverloads
    fun verifyUserPhone(
        activity: FragmentActivity,
        isAuth: Boolean,
        notifyUser: Boolean,
        appId: Long? = null
    ): Disposable {
        // Delegates to the bridge's phone validation manager; disposing the returned `Disposable`
        // cancels that flow, and `@JvmOverloads` gives Java callers a version without `appId`.
        return AuthLibBridge.phoneValidationManager.verifyUserPhone(
            activity,
            isAuth,
            notifyUser,
            appId = appId
        )
    }

    fun makeOAuthConnection(
        activity: Activity,
        service: VkOAuthService
    ): Disposable {
        // The returned `Disposable` belongs to the caller, who disposes it to stop the connection
        // flow.
        return oauthManager.makeOAuthConnection(activity, service)
    }

    internal fun onLoginServiceClicked(service: VkOAuthService, args: Bundle? = null) {
        // A false result means the OAuth manager does not handle this service itself; client
        // callbacks are then told, and the callback registered in `init` records an analytics
        // event for it.
        val isSupported = oauthManager.handleOAuthLogin(service, appContext, args)
        if (!isSupported) {
            forEachClientCallback { it.onExternalServiceAuth(service) }
        }
    }

    @JvmOverloads
    fun openPassport(context: Context, accessToken: String? = null) {
        VKCLogger.d("open passport")

        // The token may be null; the fragment arguments carry it to the passport page.
        val args = VkAuthBrowserFragment.createArgsForPassport(accessToken, null, false)
        // `SINGLE_TOP` reuses a browser activity already on top, and the new-task flag lets a
        // non-activity context start it.
        val intent = VkBrowserActivity.createIntent(context, VkAuthBrowserFragment::class.java, args)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivityWithNewTaskFlag(intent)
    }

    internal fun handleSilentOAuthLogin(silentAuthInfo: SilentAuthInfo): Boolean {
        VKCLogger.d("handleSilentOAuthLogin")
        return oauthManager.handleSilentOAuthLogin(appContext, silentAuthInfo)
    }

    fun changePassword(
        context: FragmentActivity,
        onSuccess: () -> Unit,
        onError: (VkChangePasswordResult.Error) -> Unit
    ) {
        // Precondition: a logged-in user; otherwise the error is reported synchronously and no
        // screen opens.
        if (!isLoggedIn) {
            onError(VkChangePasswordResult.Error.NotAuthorized)
            return
        }

        // The proxy activity receives the current numeric user id under `service_vk_id`.
        context.startActivity(
            Intent(context, VkChangePasswordProxyActivity::class.java)
            .putExtra("service_vk_id", userId.value)
        )

        var disposable: Disposable? = null

        // The first result on the bus reaches exactly one of the two lambdas, and then the
        // subscription disposes itself so later bus events do not repeat the callbacks.
        disposable = changePasswordRxBus.events.subscribeSuccess { result ->
            when (result) {
                is VkChangePasswordResult.Success -> {
                    onSuccess()
                }
                is VkChangePasswordResult.Error -> {
                    onError(result)
                }
            }
            disposable?.dispose()
        }
    }

    fun openCheckAccessScreen(
        initStruct: PasswordCheckInitStructure,
        fm: FragmentManager
    ) {
        PasswordCheckFragment.getInstance(initStruct).show(fm, "CheckPassword")
    }

    @Deprecated("")
    fun saveAccessToken(
        userId: UserId,
        accessToken: String,
        secret: String?
    ) {
        // Stores the token with zero expiry and zero creation time in both the superapp API
        // manager and VK storage, then reloads the profile with no callback.
        SuperappApiCore.apiManager.setCredentials(accessToken, secret, 0, 0)
        VK.saveAccessToken(userId, accessToken, secret, 0, 0)
        updateUserInfo(null)
    }

    fun setBadAccessTokenRemoved(context: Context) {
        // Preferences are initialized and stamped with the current app version code before the
        // flag is written in the `__VK_SUPERAPP_KIT__` group.
        Preference.initIfNeeded(context)
        Preference.setAppVersion(PackageInfoProvider.getAppVersionCode(context))
        Preference.set("__VK_SUPERAPP_KIT__", "badAccessTokenRemoved", true)
    }

    fun clearBadAccessToken(context: Context): Boolean {
        Preference.initIfNeeded(context)
        Preference.setAppVersion(PackageInfoProvider.getAppVersionCode(context))
        // One-time cleanup: with the flag unset, the session is cleared, the flag is set and true
        // is returned; every later call returns false and clears nothing.
        val isClear = !Preference.getBoolean("__VK_SUPERAPP_KIT__", "badAccessTokenRemoved", false)
        if (isClear) {
            // Clears only the stored session; unlike `performLogout`, it notifies neither
            // callbacks nor the `libverify` controller.
            clearSessionData()
            setBadAccessTokenRemoved(context)
        }
        return isClear
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(callback: VKApiCallback<in ProfileShortInfo>?) {
        // The subscription is not kept, so the load cannot be cancelled; results go through the
        // notify helpers, which tolerate a null callback.
        authModel.loadUserInfo().subscribe(
                { notifyProfileSuccess(callback, it) },
                { notifyProfileFailure(callback, it) }
        )
    }

    /**
     * Goes to the provider behind the cache with a blocking timeout, so callers run it off the
     * main thread, as `checkLoggedInPackageAsync` does.
     */
    private fun loadSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo> =
            vkSilentAuthInfoProvider.original.getSilentAuthInfos(timeoutMs)

    fun clearLibverifyData() {
        libverifyControllerProvider?.clearLibverifyData(appContext)
    }

    fun clearSilentUsersProviderCache(externalServices: Collection<VkOAuthService>? = null) {
        // The main cache is always cleared; a null collection touches nothing else, and services
        // the factory has no provider for are skipped.
        vkSilentAuthInfoProvider.clearCache()

        externalServices?.mapNotNull { OAuthSilentInfoProviderFactory.get(it, appContext) }?.forEach {
            it.clearCache()
        }
    }

    fun getVkConnectPrivacyUrl(withLang: Boolean = false): Uri {
        val uri = AuthLibBridge.VK_CONNECT_PRIVACY_URL.toUri()
        // With `withLang` the app language is set as the `lang` query parameter; otherwise the
        // constant URL is returned as parsed.
        return if (withLang) uri.setQp("lang", LangUtils.getAppLanguage()) else uri
    }

    fun getVkConnectTermsUrl(withLang: Boolean = false): Uri {
        val uri = AuthLibBridge.VK_CONNECT_TERMS_URL.toUri()
        return if (withLang) uri.setQp("lang", LangUtils.getAppLanguage()) else uri
    }

    /**
     * Проверка на наличие тихой авторизации для определенного пакета
     * @param packageName проверяемый пакет
     * @return потоконезависимый Single с результатом проверки
     * true, если тихая авторизация для пакета имеется, иначе false
     */
    fun checkLoggedInPackageAsync(
        packageName: String,
        timeoutMillis: Long
    ): Single<Boolean> {
        // A blank package name can never match, so it is answered without loading any provider
        // data.
        if (packageName.isBlank()) {
            return Single.just(false)
        }

        // The same timeout bounds the provider load and the whole `Single`; if the load overruns,
        // subscribers get a `TimeoutException` rather than false.
        return Single.fromCallable { loadSilentAuthInfos(timeoutMillis) }
            .subscribeOn(SuperappBrowserCore.computationScheduler)
            .map { it.hasSilentAuthForPackage(packageName) }
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
    }

    private fun List<SilentAuthInfo>.hasSilentAuthForPackage(
        packageName: String
    ): Boolean {
        // Exact string equality against each entry's provider package; an empty list gives false.
        return any { it.applicationProviderPackage == packageName }
    }

    /**
     * Проверка на наличие тихой авторизации в системе и вне
     * @param externalServices типы сервисов авторизации
     * @param callback коллбек с результатом проверки - true если хоть один пользователь найден и false если ничего не нашлось
     */
    fun checkSilentUsersExist(
        externalServices: Collection<VkOAuthService>? = null,
        callback: ((Boolean) -> Unit)? = null
    ): Disposable {
        VKCLogger.d("checkSilentUserExist, ${externalServices?.toString() ?: "[]"}")
        // Services the factory cannot map are dropped, so the countdown below counts only
        // providers that will actually report.
        val cacheProvidersOuter = externalServices?.mapNotNull { service ->
            OAuthSilentInfoProviderFactory.get(service, appContext)
        }

        // Countdown aggregator shared by all providers; the caller's callback fires once, after
        // the last provider reports.
        val actualCallback = object : (Boolean) -> Unit {
            var result = false
            // One slot per external provider plus one for the main provider; for example, two
            // external providers start the count at 3.
            var count = (cacheProvidersOuter?.size ?: 0) + 1

            override fun invoke(usersExist: Boolean) {
                // Sticky: once any provider reports users, the result stays true; reports of
                // false, true and false take the count 2, 1, 0 and deliver true.
                if (usersExist) result = true
                if (--count == 0) {
                    VKCLogger.d("checkSilentUserExist, result=$result")
                    callback?.invoke(result)
                }
            }
        }

        // Disposing the returned composite cancels every pending cache update; the main provider
        // gets 5 seconds and each external one 2 seconds.
        return CompositeDisposable().apply {
            vkSilentAuthInfoProvider
                    .updateCache(TimeUnit.SECONDS.toMillis(5), SuperappBrowserCore.computationExecutor, actualCallback)
                    .addTo(this)

            cacheProvidersOuter
                    ?.forEach {
                        it
                            .updateCache(TimeUnit.SECONDS.toMillis(2), SuperappBrowserCore.computationExecutor, actualCallback)
                            .addTo(this)
                    }
        }
    }

    private fun onLogoutResult(success: Boolean) {
    }

    private fun logError(error: Throwable) {
        VKCLogger.e(error)
    }

    private fun clearSessionData() {
        // The VK token and the account record go first, so `isLoggedIn` is already false even if
        // the steps inside the try then throw.
        VK.clearAccessToken(appContext)
        authModel.accountManagerRepository?.clearAccount()
        // Any throwable from resetting the API credentials to an empty token or from clearing the
        // cached profile is ignored, so callers continue with the logout steps.
        try {
            SuperappApiCore.apiManager.setCredentials("", null, 0, 0)
            clientStorage.saveProfileInfo(null)
        } catch (ignored: Throwable) {
        }
    }

    private fun notifyProfileSuccess(callback: VKApiCallback<in ProfileShortInfo>?, profileInfo: ProfileShortInfo) {
        callback?.success(profileInfo)
    }

    private fun notifyProfileFailure(callback: VKApiCallback<in ProfileShortInfo>?, th: Throwable) {
        // The callback accepts only `Exception`, so other throwables such as an `Error` are
        // wrapped before being passed on.
        callback?.fail(if (th is Exception) th else Exception(th))
    }

    @WorkerThread
    private fun checkUserId(token: VKAccessToken) {
        // Runs only when a non-empty token carries an id that fails `isUserId`; it fetches user
        // short info with an empty id list and hands the result to `updateAccountFromUsers`.
        val hasAccessToken = token.accessToken.isNotEmpty()
        if (hasAccessToken && !token.userId.isUserId()) {
            superappApi.users.sendGetUsersShortInfo(emptyList())
                .observeOn(SuperappBrowserCore.computationScheduler)
                .subscribe(
                    ::updateAccountFromUsers,
                    ::logError
                )
        }
    }

    private fun updateAccountFromUsers(users: List<WebUserShortInfo>) {
        // An empty user list leaves everything unchanged; otherwise the first entry's id is used.
        val userId = users.getOrNull(0)?.id ?: return
        val accessToken = accessToken
        val profileInfo = profileInfo
        // Needs both the current token and a cached profile; the same token fields are stored
        // again under the new user id in VK storage and the account manager.
        if (accessToken != null && profileInfo != null) {
            VK.saveAccessToken(userId, accessToken.accessToken, accessToken.secret, accessToken.expiresInSec, accessToken.createdMs)
            authModel.accountManagerRepository?.updateData(AccountManagerData(userId, profileInfo.fullName.orEmpty(), accessToken.accessToken, accessToken.secret, accessToken.expiresInSec, null, accessToken.createdMs))
        }
    }

    private fun runWithAccessToken(
        f: (VKAccessToken) -> Unit
    ) {
        // Runs on the computation executor because reading the token may warm up encrypted
        // storage; `f` is skipped when no token exists.
        SuperappBrowserCore.computationExecutor.execute {
            warmUpAccessToken(f)
        }
    }

    private fun obtainLibverifyController(): LibverifyController? {
        // A controller is created only when `libverifyInfo.useLibverify` is set; callers use `?.`
        // and do nothing on null.
        if (authModel.libverifyInfo.useLibverify) {
            return libverifyControllerProvider
                    ?.createLibverifyController(appContext, authModel.libverifyInfo.authService)
        }
        return null
    }

    /**
     * Order: clear the session, tell the controller, complete the listener on the current thread,
     * then post `onLogout` for each client callback to the UI thread.
     */
    private fun performLogout(listener: LogoutListener?, reason: LogoutReason) {
        clearSessionData()
        obtainLibverifyController()?.onLogout()
        listener?.onLogoutCompleted()
        ThreadUtils.runUiThread {
            forEachClientCallback { it.onLogout(reason) }
        }
    }

    /**
     * Logs out and clears the local session.
     *
     * @return true if a logout request is sent before the session is cleared
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun logout(listener: LogoutListener? = null, reason: LogoutReason = LogoutReason.USER): Boolean {
        VKCLogger.d("logout with reason=$reason")
        listener?.onLogoutStarted()

        // A server request is needed only when a non-blank token exists and the reason is not
        // expired, deactivated or banned; for example, USER with a token sends a request, while
        // AT_EXPIRED clears locally.
        val requireRemoveDevice = !accessToken?.accessToken.isNullOrBlank()
                && reason != LogoutReason.AT_EXPIRED
                && reason != LogoutReason.USER_DEACTIVATED
                && reason != LogoutReason.USER_BANNED

        if (requireRemoveDevice) {
            // `doOnTerminate` runs the local cleanup after both success and error, so the session
            // is cleared once the request ends; errors are swallowed, and the cleanup runs on the
            // thread where the request terminated.
            authModel.logout()
                .doOnTerminate { performLogout(listener, reason) }
                .subscribe(::onLogoutResult, ::ignoreLogoutError)
        } else {
            performLogout(listener, reason)
        }

        // True means the local cleanup is still pending on the request; false means it has already
        // run synchronously.
        return requireRemoveDevice
    }

    private fun ignoreLogoutError(err: Throwable) {
        // ignore errors
    }

    private fun warmUpAccessToken(processor: (VKAccessToken) -> Unit) {
        // Only `VkEncryptedKeyValueStorage` has a warm-up step; other storage types go straight to
        // the token read.
        when (val storage = apiConfig.keyValueStorage) {
            is VkEncryptedKeyValueStorage -> storage.warmUp()
        }
        accessToken?.let(processor)
    }

    private fun scheduleExchangeTokenWarmUp() {
        // Deferred to the computation executor so `init` does not wait on repository warm-up.
        SuperappBrowserCore.computationExecutor.execute(::warmUpExchangeTokenRepository)
    }

    private fun warmUpExchangeTokenRepository() {
        AuthLibBridge.getExchangeTokenRepository()?.warmUp()
    }

    private fun scheduleProfileWarmUp() {
        SuperappBrowserCore.computationExecutor.execute(::warmUpProfileInfo)
    }

    private fun warmUpProfileInfo() {
        // Loads the profile only when none is cached and a valid token exists; the load's
        // subscription is not kept.
        if (profileInfo == null && isLoggedIn) {
            authModel.loadUserInfo()
                .subscribeSuccess {
                    WebLogger.i("Profile Info was warmed up")
                }
        }
    }

    fun init(config: VkClientAuthLibConfig) {
        // Must be first, because every getter used below, and by the bridge builder, reads
        // `config`.
        this.config = config

        // The bridge receives the models, UI manager, stores and providers from this config; other
        // library parts read them through `AuthLibBridge`.
        AuthLibBridge.init(
            VkConnectCommonConfig.Builder(config.appContext)
                .setClientInfo(authUiManager.uiInfo)
                .setSignUpModel(authModel)
                .setUiManager(authUiManager)
                .setUsersStore(config.usersStore)
                .setExchangeTokenRepository(ExchangeTokenRepositoryImpl(appContext))
                .setLibverifyControllerProvider(config.libverifyControllerProvider)
                .setAuthActivityClass(VkClientAuthActivity::class.java)
                .setSilentTokenExchanger(config.silentTokenExchanger)
                .setOkAppKeyProvider(config.okAppKeyProvider)
                .setOAuthManager(config.oauthManager)
                .setExtraValidationRouterFactory(ExtraValidationRouterFactory)
                .setLogsEnabled(config.enableLogs)
                .build()
        )

        VK.setConfig(apiConfig)
        // Credentials are taken from `accessToken` lazily instead of at init, so the API manager
        // uses the token the sync manager yields.
        SuperappApiCore.apiManager.setCredentials(VKApiCredentials.lazyFrom { accessToken })

        // An error handler already installed by the app is kept; otherwise the configured handler,
        // or the no-op default, is set, and any failure from `setErrorHandler`, such as after
        // `RxJavaPlugins.lockdown`, is ignored.
        if (RxJavaPlugins.getErrorHandler() == null) {
            val errorConsumer = config.rxErrorHandler ?: defaultRxErrorHandler.value
            try {
                RxJavaPlugins.setErrorHandler(errorConsumer)
            } catch (e: Throwable) {}
        }

        val context = appContext
        RegistrationFunnelsTracker.init(context, null)

        val statEventConfig = config.statEventConfig
        // Public builds report only to the SAK platform; other builds also report to the platform
        // named in the stat config.
        val platforms = if (SuperappBrowserCore.isPublic) {
            listOf(Platform("SAK"))
        } else {
            listOf(Platform("SAK"), Platform(statEventConfig.eventPlatform))
        }
        val generators = mutableMapOf<Platform, EventGenerator>(Platform("SAK") to SakEventGenerator())
        if (!SuperappBrowserCore.isPublic) {
            generators[Platform(statEventConfig.eventPlatform)] = VkEventGenerator(statEventConfig.eventPlatform)
        }
        // A single platform uses its generator directly; two platforms use a composite in platform
        // order, e.g. SAK then `VkEventGenerator` for the configured platform.
        val eventGenerator = if (platforms.size == 1) {
            generators[platforms.first()] ?: SakEventGenerator()
        } else {
            CompositeEventGenerator(*platforms.map { generators[it] ?: SakEventGenerator() }.toTypedArray())
        }
        val settings = Stat.Settings(
            eventGenerator,
            platforms,
            loggedInStateProvider = StatParamsProvider,
            eventSender = statEventConfig.eventSender,
            logOrFailProvider = StatSettingsHandler
        )
        // Immediate sending is switched on in the settings before `Stat.initialize` consumes them.
        if (statInstantSend) {
            settings.sendImmediate()
        }
        Stat.initialize(context, settings)
        // The filter mirrors the platform choice: only the SAK filter in public builds, otherwise
        // the configured filter combined with it.
        Stat.setEventFilter(
            if (SuperappBrowserCore.isPublic) SakEventFilter()
            else CompositeEventFilter(statEventConfig.eventFilter, SakEventFilter())
        )

        val libverifyInfo = authModel.libverifyInfo
        // Debug mode and the log receiver are enabled only when both `libverify` use and its
        // logging are on.
        if (libverifyInfo.useLibverify && libverifyInfo.loggingEnabled) {
            VerificationFactory.enableDebugMode()
            VerificationFactory.setLogReceiver(DefaultLogReceiver())
        }

        DeviceIdProvider.init(DeviceIdPrefs(config.appContext))

        CountriesHelper.addDebugCountry(config.addDebugCountry)

        NetworkManager.init(config.appContext)

        // The silent-auth provider is given the same app id and API version as the config just set
        // in VK.
        vkSilentAuthInfoProvider.setAppId(apiConfig.appId)
        vkSilentAuthInfoProvider.setApiVersion(apiConfig.version)
        // Each `init` call registers one more instance of this built-in callback alongside the
        // app's callbacks.
        addAuthCallback(object : VkClientAuthCallback {
            override fun onAuth(authResult: AuthResult) {
                obtainLibverifyController()?.onLogin()
                // After a login, the silent-auth provider id kept for registration stats is reset.
                RegistrationStatParamsFactory.setSilentAuthProviderId(null)
            }

            override fun onCancel() {
                // Cancelling clears both the flow source and the provider id, so the next attempt
                // starts without them.
                vkSilentAuthInfoProvider.onCancelSilentAuth()
                RegistrationStatParamsFactory.apply {
                    setFlowSource(null)
                    setSilentAuthProviderId(null)
                }
            }

            override fun onExternalServiceAuth(service: VkOAuthService) {
                // Services with no `VkOAuthServiceInfo` are reported with the name `unknown`.
                superappAnalytics.trackEvent("onExternalService_Click", mutableMapOf("service_name" to (VkOAuthServiceInfo.fromOAuthService(service)?.alias ?: "unknown")))
            }

            override fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {
                // Ignored when logged out; otherwise the cached phone is replaced only if it
                // differs, and a profile holding just the phone is created when none is cached.
                if (!isLoggedIn) return
                val info = clientStorage.profileInfo
                val phone = result.phone
                if (info?.phone != phone) {
                    val newInfo = info?.copy(phone = result.phone)
                            ?: ProfileShortInfo(null, null, phone, null, null, null, null)
                    clientStorage.saveProfileInfo(newInfo)
                    // Subscribers of the account-data bus are told only when the stored phone
                    // actually changed.
                    vkChangeAccountDataBus.publishEvent(VkAccountDataChanged)
                }
            }
        })

        // Runs off the main thread once a token is available: the user id is checked, analytics
        // are given the id only for real users, and trusted providers are loaded.
        runWithAccessToken {
            checkUserId(it)
            if (it.userId.isReal()) {
                superappAnalytics.updateParams(SuperappAnalyticsBridge.Params.withId(it.userId))
            }
            VkTrustedProvidersCache.loadSilentAuthProviders()
        }

        if (config.isVkMailApp) {
            VkMailUtils.initVkUiHandlers()
        }

        // Both warm-ups are queued last, so they run against the fully initialized library.
        scheduleExchangeTokenWarmUp()
        scheduleProfileWarmUp()
    }

    internal fun forEachClientCallback(action: (VkClientAuthCallback) -> Unit) {
        // Entries registered through `AuthLib` that are not `VkClientAuthCallback` are skipped.
        AuthLib.forEachCallback {
            if (it is VkClientAuthCallback) {
                action(it)
            }
        }
    }

    /**
     * Replaces the token only while a token and a cached profile both exist, keeping the current
     * user id; otherwise it does nothing, and `createdMs` defaults to now.
     */
    fun updateAccessToken(accessToken: String, secret: String? = null, expiresInSec: Int = 0, createdMs: Long = System.currentTimeMillis()) {
        val currentAccessToken = this.accessToken
        val currentProfileInfo = profileInfo
        if (currentAccessToken != null && currentProfileInfo != null) {
            SuperappApiCore.apiManager.setCredentials(accessToken, secret, expiresInSec, createdMs)
            VK.saveAccessToken(currentAccessToken.userId, accessToken, secret, expiresInSec, createdMs)

            authModel.accountManagerRepository?.updateData(AccountManagerData(currentAccessToken.userId, currentProfileInfo.fullName.orEmpty(), accessToken, secret, expiresInSec, null, createdMs))
        }
    }

    internal fun updateProvidersAmount() {
        // The count of silent-auth services returned for the `false` argument is what the funnel
        // tracker receives.
        val providers = vkSilentAuthInfoProvider.servicesProvider.getSilentAuthServices(false)
        RegistrationFunnelsTracker.onAuthProvidersReceived(providers.size)
    }

    fun setFlowSource(flowSource: String?) {
        // `onCancel` in the callback registered by `init` resets this value to null.
        RegistrationStatParamsFactory.setFlowSource(flowSource)
    }

    /**
     * `onLogoutStarted` is called synchronously by `logout`; `onLogoutCompleted` is called from
     * `performLogout`, which may run on the thread where the logout request ended.
     */
    interface LogoutListener {
        fun onLogoutStarted() {}
        fun onLogoutCompleted()
    }
}
