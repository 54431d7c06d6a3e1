/*
 * Answers the web app's question of whether native payments are available. If the bridge accepts
 * the call and a context exists, it initializes the payments client and asks off the main thread
 * whether Google Pay can pay. The boolean comes back on the main thread and is sent as {"result":
 * b}. A missing context or an error is reported as a failure for the same method.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.bridges.superappGooglePayTransactionsBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

internal class JsNativePaymentsDelegate(private val bridge: JsVkBrowserCoreBridge) {

    fun delegateVKWebAppIsNativePaymentEnabled(data: String?) {
        // When the bridge rejects the call, this method stops here and does no payment work.
        if (!bridge.onJsApiCalled(JsApiMethodType.IS_NATIVE_PAYMENT_ENABLED, data)) return
        val context = bridge.context
        if (context == null) {
            bridge.sendEventFailed(JsApiMethodType.IS_NATIVE_PAYMENT_ENABLED)
            return
        }
        // This runs before the readiness check, so the query uses a client set up with this
        // context.
        superappGooglePayTransactionsBridge.initPaymentsClient(context, true)

        val delegate = this
        superappGooglePayTransactionsBridge.isReadyToPayViaGoogle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isEnabled -> onPaymentsEnabledResult(delegate, isEnabled) },
                { throwable -> onPaymentsEnabledError(delegate, throwable) }
            )
    }

    private fun onPaymentsEnabledResult(delegate: JsNativePaymentsDelegate, b: Boolean) {
        val result = JSONObject()
        result.put("result", b)
        delegate.bridge.sendEventSuccess(JsApiMethodType.IS_NATIVE_PAYMENT_ENABLED, result)
    }

    private fun onPaymentsEnabledError(delegate: JsNativePaymentsDelegate, e: Throwable) {
        delegate.bridge.sendEventFailed(JsApiMethodType.IS_NATIVE_PAYMENT_ENABLED, e)
    }
}
