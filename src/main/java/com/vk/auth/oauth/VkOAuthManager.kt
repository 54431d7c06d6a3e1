package com.vk.auth.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthLib
import com.vk.auth.oauth.esia.VkEsiaOauthManager
import com.vk.auth.oauth.esia.VkEsiaUriHelper
import com.vk.auth.oauth.vk.VkExternalAuthStartArgument
import com.vk.auth.oauth.vk.VkExternalAuthUriBuilder
import com.vk.auth.oauth.vk.VkExternalAuthUrlProvider
import com.vk.auth.oauth.vk.VkExternalOauthManager
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.oauth.mail.VkMailOAuthHelper
import com.vk.oauth.ok.VkOkAuthActivity
import com.vk.oauth.ok.VkOkOauthManager
import com.vk.oauth.sber.VkSberOauthActivity
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthHashes
import com.vk.superapp.api.dto.auth.VkEsiaSignature
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.extensions.wrapProgress
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import ru.pelraro.auth.sdk.MailRuAuthSdk
import ru.ok.android.sdk.Odnoklassniki

class VkOAuthManager(
    context: Context,
    private val oauthActivityClass: Class<out DefaultAuthActivity>,
    private val handleByService: Collection<VkOAuthService>
) {

    private val context: Context = context.applicationContext

    private fun startOAuthActivity(
        service: VkOAuthService,
        context: Context,
        info: SilentAuthInfo?,
        bundle: Bundle?,
        goal: VkOAuthGoal
    ) {
        val silentAuth = VkOAuthRouterInfo(service, info, bundle, goal)
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as an
        // application context. Android requires the flag in that case.
        val intent = DefaultAuthActivity.addOAuthData(Intent(context, oauthActivityClass), silentAuth)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun tryStartOAuth(
        service: VkOAuthService,
        context: Context,
        info: SilentAuthInfo?,
        bundle: Bundle?
    ): Boolean {
        // The result is inverted. false means the service is in handleByService and the caller
        // must handle it. true means this manager has already launched the OAuth activity.
        return if (handleByService.contains(service)) {
            false
        } else {
            startOAuthActivity(service, context, info, bundle, VkOAuthGoal.AUTH)
            true
        }
    }

    fun activateOAuthService(service: VkOAuthService, context: Context) {
        startOAuthActivity(service, context, null, null, VkOAuthGoal.ACTIVATION)
    }

    fun handleOAuthLogin(service: VkOAuthService, context: Context, args: Bundle?): Boolean {
        return tryStartOAuth(service, context, null, args)
    }

    fun handleSilentOAuthLogin(
        context: Context,
        silentAuthInfo: SilentAuthInfo
    ): Boolean {
        // If the extras name no readable service, nothing is started and false is returned.
        return VkOAuthService.read(silentAuthInfo.extras)?.let { service ->
            tryStartOAuth(service, context, silentAuthInfo, null)
        } ?: false
    }

    fun makeOAuthConnection(activity: Activity, service: VkOAuthService): Disposable {
        // A logged-in user is first checked against the server's connected-services map. A
        // logged-out user goes straight to the WIDGET_OAUTH flow.
        return if (superappAuth.isLoggedIn()) {
            VKCLogger.d("makeOAuthConnection, service=$service, logged in")
            superappApi.settings.sendGetOAuthServices()
                .wrapProgress(activity)
                .subscribe({ servicesInfo ->
                    if (servicesInfo[service.serviceName] == true) {
                        VKCLogger.d("$service is already connected")
                        // Nothing is launched here; callbacks learn the service is already
                        // connected.
                        AuthLib.forEachCallback { it.onOAuthConnectResult(VkOAuthConnectionResult.AlreadyConnected(service)) }
                    } else {
                        VKCLogger.d("$service isn't connected, starting oauth flow...")
                        startOAuthActivity(service, activity, null, null, VkOAuthGoal.ACTIVATION)
                    }
                }, { e ->
                    notifyOAuthConnectError(activity, service, e)
                })
        } else {
            VKCLogger.d("makeOAuthConnection, service=$service, logged out")
            startOAuthActivity(service, activity, null, null, VkOAuthGoal.WIDGET_OAUTH)
            // An already disposed Disposable lets callers treat both branches the same way.
            Disposable.disposed()
        }
    }

    fun authWithVk(context: Activity, args: Bundle?, onCancel: () -> Unit): Disposable {
        // Throws IllegalArgumentException if args is null or holds no "vk_start_arg" value.
        val vkExternalAuthStartArgument = requireNotNull(
            requireNotNull(args).getParcelable<VkExternalAuthStartArgument>("vk_start_arg")
        )
        val appId = SuperappApiCore.apiAppId
        // A new uuid is made on each call. The same value goes into the auth URL and into
        // startAuth, so the response can be matched to this request.
        val uuid = UUID.randomUUID().toString()
        val redirectUrl = VkExternalOauthManager.getVkExternalRedirectUrl(context)
        return when (vkExternalAuthStartArgument) {
            is VkExternalAuthStartArgument.OpenProvider -> {
                val url = VkExternalAuthUriBuilder()
                    .uuid(uuid)
                    .redirectUrl(redirectUrl)
                    .buildForApp(vkExternalAuthStartArgument.packageName)
                VkExternalOauthManager.startAuth(context, url, true, uuid)
                Disposable.disposed()
            }
            is VkExternalAuthStartArgument.OpenWeb -> {
                // A present sid selects the phone-confirmation URL source; otherwise the default
                // source is used.
                val source = vkExternalAuthStartArgument.sid?.let {
                    VkExternalAuthUrlProvider.GetAuthUrlSource.PhoneConfirmation(it, appId, uuid, redirectUrl)
                } ?: VkExternalAuthUrlProvider.GetAuthUrlSource.Default(appId, uuid, redirectUrl)
                // Disposing before a result arrives counts as a cancel. Errors also end in
                // onCancel through showVkAuthError.
                AuthLibBridge.getExternalAuthUrlProvider().getAuthUri(source)
                    .doOnDispose { onCancel() }
                    .wrapProgress(context)
                    .subscribe({ startVkExternalAuth(context, uuid, it) }) { showVkAuthError(context, onCancel, it) }
            }
        }
    }

    fun authWithOk(context: Context, onCancel: () -> Unit): Disposable {
        // The key provider runs on the io scheduler. Results come back on the main thread, because
        // toasts and activity starts need it.
        return Observable.fromCallable { fetchOkAppKey(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { onCancel() }
            .wrapProgress(context)
            .subscribe({ startOkAuth(context, it) }) { showOkAuthError(context, onCancel, it) }
    }

    fun authWithSber(activity: Activity, onCancel: () -> Unit): Disposable {
        return superappApi.auth.getHashes()
            .doOnDispose { onCancel() }
            .wrapProgress(activity)
            .subscribe({ startSberAuth(activity, it) }) { showSberAuthError(activity, onCancel, it) }
    }

    fun authWithEsia(context: Context, onCancel: () -> Unit): Disposable {
        return superappApi.auth.getEsiaSignature()
            .doOnDispose { onCancel() }
            .wrapProgress(context)
            .subscribe({ startEsiaAuth(context, it) }) { showEsiaAuthError(context, onCancel, it) }
    }

    fun authWithMailru(context: Context) {
        val cookies = mapOf("from" to "vkc")
        // context must be an Activity, or the cast throws ClassCastException.
        MailRuAuthSdk.getInstance().startLogin(context as Activity, cookies)
    }

    fun authWithMailruSilent(
        context: Context,
        silentAuthInfo: SilentAuthInfo,
        onSuccess: (String, String) -> Unit,
        onError: (String) -> Unit
    ) {
        // silentAuthInfo.phone must be non-null, or !! throws NullPointerException.
        VkMailOAuthHelper.startSilentLogin(silentAuthInfo.phone!!, onSuccess, onError)
    }

    private fun startVkExternalAuth(activity: Activity, uuid: String, uri: Uri) {
        VkExternalOauthManager.startAuth(activity, uri, false, uuid)
    }

    private fun startOkAuth(context: Context, okAppKey: String) {
        // With RxJava lambda subscribers, this exception is passed to the error consumer, so
        // showOkAuthError shows the generic error and calls onCancel.
        if (okAppKey.isBlank()) {
            throw IllegalStateException(
                "OK app key should not be empty! Add vk_odnoklassniki_app_key in resources " +
                        "or call config.setOkAppKeyProvider with correct provider on SAK init."
            )
        }

        val appId = VkOkOauthManager.getAppId(context)
        val redirectUrl = VkOkOauthManager.getOkRedirectUri()

        // The Odnoklassniki instance is created with the same appId and key that are then passed
        // to the auth activity.
        Odnoklassniki.createInstance(context, appId, okAppKey)
        // context must be an Activity for this cast.
        VkOkAuthActivity.startAuth(context as Activity, appId, okAppKey, redirectUrl)
    }

    private fun startSberAuth(activity: Activity, hashes: VkAuthHashes) {
        // The result comes back through the Activity result mechanism tagged with
        // SBER_OAUTH_REQUEST_CODE; the nonce from the fetched hashes is passed along.
        VkSberOauthActivity.startForResult(activity, SBER_OAUTH_REQUEST_CODE, hashes.nonce)
    }

    private fun startEsiaAuth(context: Context, signature: VkEsiaSignature) {
        val uri = VkEsiaUriHelper.buildUri(
            context,
            signature.secret,
            signature.scope,
            signature.state,
            signature.timestamp,
            AuthLibBridge.getSignUpModel().useEsiaTestDomain
        )
        // context must be an Activity for this cast.
        VkEsiaOauthManager.startAuth(context as Activity, uri)
    }

    private fun showVkAuthError(activity: Activity, onCancel: () -> Unit, error: Throwable) {
        Toast.makeText(activity, VkAuthErrorsUtils.getDetailedError(activity, error).text, Toast.LENGTH_SHORT).show()
        VKCLogger.e(error)
        // onCancel runs after every error, so the caller always leaves its waiting state.
        onCancel()
    }

    private fun showOkAuthError(activity: Context, onCancel: () -> Unit, error: Throwable) {
        // The OK flow shows a fixed generic message, not a detailed error text.
        Toast.makeText(activity, R.string.vk_auth_error, Toast.LENGTH_SHORT).show()
        VKCLogger.e(error)
        onCancel()
    }

    private fun showSberAuthError(activity: Activity, onCancel: () -> Unit, error: Throwable) {
        Toast.makeText(activity, VkAuthErrorsUtils.getDetailedError(activity, error).text, Toast.LENGTH_SHORT).show()
        VKCLogger.e(error)
        onCancel()
    }

    private fun showEsiaAuthError(context: Context, onCancel: () -> Unit, error: Throwable) {
        Toast.makeText(context, VkAuthErrorsUtils.getDetailedError(context, error).text, Toast.LENGTH_SHORT).show()
        VKCLogger.e(error)
        onCancel()
    }

    private fun notifyOAuthConnectError(activity: Activity, service: VkOAuthService, e: Throwable) {
        VKCLogger.e(e)
        Toast.makeText(activity, VkAuthErrorsUtils.getDetailedError(activity, e).text, Toast.LENGTH_SHORT).show()
        // Every registered callback receives the Error result, not just the one that started the
        // connection.
        AuthLib.forEachCallback { it.onOAuthConnectResult(VkOAuthConnectionResult.Error(service)) }
    }

    private companion object {
        private const val SBER_OAUTH_REQUEST_CODE = 13245

        private fun fetchOkAppKey(context: Context): String {
            return AuthLibBridge.getOkAppKeyProvider().getAppKey(context)
        }
    }
}
