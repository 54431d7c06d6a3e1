/*
 * Signs the user in with an exchange token received over the JS bridge and reports success or
 * failure back to the web page. authByExchangeToken builds the auth observable, and runAuth
 * subscribes to it, tying the subscription to the bridge view's lifetime. While the request is
 * active, the current access token is handed to superappApi.ignoreAccessToken, and it is cleared
 * with null on dispose, success, denial or unhandled error. Errors go to handleAuthError, where
 * VkInternalErrorHandler may recover through onSuccess or onUserDenied, or restart runAuth with a
 * new observable.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthLib
import com.vk.auth.main.getAuthConfig
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Observable

internal class JsAuthByExchangeDelegate(
    context: Context,
    private val authCredentials: VkAuthCredentials?,
    val bridge: JsVkBrowserCoreBridge,
    val authSuccessListener: (AuthResult) -> Unit
) {

    private val appContext = context.applicationContext

    fun authByExchangeToken(exchangeToken: String) {
        val observable = AuthHelper.auth(
            appContext,
            exchangeToken,
            UserId.DEFAULT,
            resolveAuthMetaInfo()
        )
        runAuth(observable)
    }

    private fun runAuth(observable: Observable<AuthResult>) {
        // Read when runAuth is called, so a retry started by the error handler picks up whatever
        // token is current at that moment.
        val accessToken = superappAuth.getAuth().accessToken
        observable
            .doOnSubscribe { applyAccessToken(accessToken) }
            .doOnDispose { applyAccessToken(null) }
            .subscribe(this::onSuccess, this::handleAuthError)
            .disposeOnDestroyOf(bridge.presenter?.view)
    }

    private fun resolveAuthMetaInfo(): VkAuthMetaInfo {
        // Any throwable from getAuthConfig counts as having no config, so the meta info falls back
        // to VkAuthMetaInfo.EMPTY.
        val config = try {
            AuthLib.getAuthConfig()
        } catch (e: Throwable) {
            null
        }
        return config?.dataHolder?.authMetaInfo ?: VkAuthMetaInfo.EMPTY
    }

    private fun onSuccess(result: AuthResult) {
        applyAccessToken(null)
        // The web page receives the success event before authSuccessListener runs.
        bridge.sendEventSuccess(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, BaseWebBridge.createSuccessData())
        authSuccessListener(result)
    }

    private fun onUserDenied() {
        applyAccessToken(null)
        bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, VkAppsErrors.Client.USER_DENIED)
    }

    private fun handleAuthError(e: Throwable) {
        val bridgeView: VkUiView? = bridge.presenter?.view
        // Unwrap the view's context until a FragmentActivity is found
        var context: Context? = bridgeView?.activity()
        // Walks down the wrapper chain until it reaches a FragmentActivity. It stops at a null
        // view or any context that is not a wrapper, and then activity below becomes null.
        while (context !is FragmentActivity && context is ContextWrapper) {
            context = context.baseContext
        }
        val activity = context as? FragmentActivity
        if (activity == null) {
            VKCLogger.e("Activity is null, wtf?")
            applyAccessToken(null)
            bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, e)
        } else {
            val handler = VkInternalErrorHandler(activity, this::runAuth)
            // A DeactivatedUserException is rebuilt with its own access token plus this delegate's
            // authCredentials. Any other error passes through unchanged.
            val processed = (e as? AuthExceptions.DeactivatedUserException)?.let {
                AuthExceptions.DeactivatedUserException(it.accessToken, authCredentials)
            } ?: e
            val success = handler.handleInternalError(processed, resolveAuthMetaInfo(), this::onSuccess, this::onUserDenied)
            // False means the handler did not take the error, so the page is told about the
            // failure here.
            if (!success) {
                applyAccessToken(null)
                bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, processed)
            }
        }
    }

    private fun applyAccessToken(token: String?) {
        superappApi.ignoreAccessToken(token)
    }
}
