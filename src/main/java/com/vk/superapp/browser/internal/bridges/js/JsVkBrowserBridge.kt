package com.vk.superapp.browser.internal.bridges.js

import android.webkit.JavascriptInterface
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.advertisement.AdvertisementControllerImpl
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.bridges.advertisement.AdvertisementController
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.features.JsAuthByExchangeDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsPixelDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsVibrationDelegate
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/** The bridge of a mini app opened in the browser screen. */
open class JsVkBrowserBridge(presenter: VkUiView.Presenter?) : JsVkBrowserCoreBridge(presenter) {

    /**
     * The full screen ads the page asks for. A check ([JsApiMethodType.CHECK_NATIVE_ADS]) hears
     * whether an ad is ready; a show ([JsApiMethodType.SHOW_NATIVE_ADS]) hears that the ad was
     * shown, or why not.
     */
    val advertisementController: AdvertisementController by lazy { AdvertisementControllerImpl(AdResultCallback()) }

    /** The user's token the page's calls are made with. */
    open val auth: AuthData get() = superappAuth.getAuth()

    /** The login and password the page may sign in with; the plain screen has none. */
    open val authCredentials: VkAuthCredentials? get() = null

    /**
     * The page signed the user in with [authResult]: unless [keepAlive], the screen closes with
     * the result.
     */
    open fun onAuth(authResult: AuthResult, keepAlive: Boolean) {
        if (!keepAlive) presenter?.view?.close(VkUiCloseData.Auth(authResult))
    }

    private val vibration by lazy { JsVibrationDelegate(this) }
    private val retargetingPixel by lazy { JsPixelDelegate.ofRetargeting(this) }
    private val conversionHit by lazy { JsPixelDelegate.ofConversion(this) }

    @JavascriptInterface
    fun VKWebAppTapticImpactOccurred(data: String) {
        if (onJsApiCalled(JsApiMethodType.TAPTIC_IMPACT_OCCURRED, data)) vibration.impactOccurred(data)
    }

    @JavascriptInterface
    fun VKWebAppTapticNotificationOccurred(data: String) {
        if (onJsApiCalled(JsApiMethodType.TAPTIC_NOTIFICATION_OCCURRED, data)) vibration.notificationOccurred(data)
    }

    @JavascriptInterface
    fun VKWebAppTapticSelectionChanged(data: String) {
        if (onJsApiCalled(JsApiMethodType.TAPTIC_SELECTION_CHANGED, data)) vibration.selectionChanged(data)
    }

    @JavascriptInterface
    fun VKWebAppRetargetingPixel(data: String?) = retargetingPixel.execute(data)

    @JavascriptInterface
    fun VKWebAppConversionHit(data: String?) = conversionHit.execute(data)

    /** The page signs the user in with its {"exchange_token"}; "keep_alive" keeps the screen open. */
    @JavascriptInterface
    fun VKWebAppAuthByExchangeToken(data: String) {
        if (!onJsApiCalled(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, data)) return
        val json = JSONObject(data)
        JsAuthByExchangeDelegate(context ?: return, authCredentials, this) { onAuth(it, json.optBoolean("keep_alive")) }
            .authByExchangeToken(json.getString("exchange_token"))
    }

    private inner class AdResultCallback : AdvertisementController.OnAdvertisementResultCallback {

        private fun result(value: Boolean) = JSONObject().put("result", value)

        override fun onAdvertisementLoaded(adType: AdvertisementType, fromCheck: Boolean) {
            if (fromCheck) sendEventSuccess(JsApiMethodType.CHECK_NATIVE_ADS, result(true))
        }

        override fun onAdvertisementNoSlots(adType: AdvertisementType, fromCheck: Boolean) {
            if (fromCheck) {
                sendEventSuccess(JsApiMethodType.CHECK_NATIVE_ADS, result(false))
            } else {
                sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.UNKNOWN_ERROR, "No ad slots")
            }
        }

        override fun onAdvertisementFailed(adType: AdvertisementType) {
            sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.UNKNOWN_ERROR, "The ad failed to load")
        }

        override fun onAdvertisementDenied(adType: AdvertisementType) {
            sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.USER_DENIED)
        }

        override fun onAdvertisementShow(adType: AdvertisementType) {
            sendEventSuccess(JsApiMethodType.SHOW_NATIVE_ADS, result(true))
        }
    }
}
