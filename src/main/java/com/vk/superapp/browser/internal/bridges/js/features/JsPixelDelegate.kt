/*
 * Sends advertising pixel hits for a mini app through the JS bridge, in a retargeting or
 * conversion variant chosen by factory. execute records the call and lets the bridge accept it,
 * then switches to the UI thread. There sendPixel parses the JSON payload, builds the request for
 * the chosen type and subscribes to it. Every outcome is reported on the bridge under the
 * variant's method type, including a missing view or an unparsable payload.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.vk.core.extensions.getFloatOrNull
import com.vk.core.extensions.getLongOrNull
import com.vk.core.extensions.getStringOrNull
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONObject

internal class JsPixelDelegate private constructor(
    private val bridge: JsVkBrowserBridge,
    private val pixelType: PixelType,
    private val apiMethodType: JsApiMethodType
) {

    @UiThread
    private fun sendPixelRequest(pixelData: String?): Observable<Boolean> {
        // A malformed payload, or one without pixel_code, throws here; sendPixel turns that into
        // INVALID_PARAMS.
        val data = JSONObject(pixelData)

        val pixel = data.getString("pixel_code")
        // The pixel's page address prefers the URL being loaded and falls back to the app's web
        // view URL; both may be null.
        val codeUrl = bridge.presenter?.urlToLoad ?: bridge.presenter?.optionalApp()?.webViewUrl
        val appId = bridge.presenter?.appId

        val params = SuperappApi.Advertisement.BasePixelParams(pixel, codeUrl, appId)

        return when (pixelType) {
            PixelType.RETARGETING -> {
                // Unlike the other fields, event is read with optString, so it is never null; the
                // rest become null when absent.
                val event = data.optString("event")
                val groupId = data.getLongOrNull("target_group_id")
                val priceListId = data.getLongOrNull("price_list_id")
                val productsEvent = data.getStringOrNull("products_event")
                val productsParams = data.getStringOrNull("products_params")

                val retargetingParams = SuperappApi.Advertisement.RetargetingHitParams(params, event, groupId, priceListId, productsEvent, productsParams)
                superappApi.advertisement.sendRetargetingHitRequest(retargetingParams)
            }
            PixelType.CONVERSION -> {
                // Both conversion fields are optional and become null when absent.
                val event = data.getStringOrNull("conversion_event")
                val value = data.getFloatOrNull("conversion_value")

                val conversionParams = SuperappApi.Advertisement.ConversionHitParams(params, event, value)
                superappApi.advertisement.sendConversionHitRequest(conversionParams)
            }
        }
    }

    @UiThread
    private fun sendPixel(pixelData: String?) {
        // Without a view there is nothing to tie the subscription to, so the call fails with
        // UNKNOWN_ERROR before any request.
        val view = bridge.presenter?.view ?: run {
            bridge.sendEventFailed(apiMethodType, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        val request = try {
            sendPixelRequest(pixelData)
        } catch (ex: Throwable) {
            bridge.sendEventFailed(apiMethodType, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }

        // Results and errors are routed through the companion handlers below.
        request.subscribe(
            Consumer { result: Boolean ->
                handlePixelResult(this, result)
            },
            Consumer { error: Throwable ->
                handlePixelError(this, error)
            }
        ).disposeOnDestroyOf(view)
    }

    @AnyThread
    fun execute(pixelData: String?) {
        bridge.presenter?.analytics?.addConnectEvent(apiMethodType.fullName)

        // A false return stops here without sending any event.
        if (!bridge.onJsApiCalled(apiMethodType, pixelData)) {
            return
        }

        // The request is built and subscribed on the UI thread, as sendPixel and sendPixelRequest
        // require.
        ThreadUtils.runUiThread {
            sendPixel(pixelData)
        }
    }

    companion object {
        /**
         * Each factory pairs a pixel type with the bridge method that its events are reported
         * under.
         */
        fun ofRetargeting(bridge: JsVkBrowserBridge) =
            JsPixelDelegate(bridge, PixelType.RETARGETING, JsApiMethodType.RETARGETING_PIXEL)

        fun ofConversion(bridge: JsVkBrowserBridge) =
            JsPixelDelegate(bridge, PixelType.CONVERSION, JsApiMethodType.CONVERSION_HIT)

        private fun handlePixelResult(pixelDelegate: JsPixelDelegate, result: Boolean) {
            // A false result from the API is reported as UNKNOWN_ERROR rather than success.
            if (result) {
                pixelDelegate.bridge.sendEventSuccess(
                    pixelDelegate.apiMethodType,
                    BaseWebBridge.createSuccessData()
                )
            } else {
                pixelDelegate.bridge.sendEventFailed(
                    pixelDelegate.apiMethodType,
                    VkAppsErrors.Client.UNKNOWN_ERROR
                )
            }
        }

        /**
         * The throwable itself is handed to the bridge, unlike the fixed error codes used
         * elsewhere.
         */
        private fun handlePixelError(pixelDelegate: JsPixelDelegate, error: Throwable) {
            pixelDelegate.bridge.sendEventFailed(pixelDelegate.apiMethodType, error)
        }
    }

    private enum class PixelType {
        RETARGETING, CONVERSION
    }
}
