/*
 * Starts a VK Pay checkout from a web-app request and reports its outcome back through the bridge.
 * The JSON payload is checked for five required keys, parsed into VkPayCheckoutParams, and turned
 * into transaction, merchant and config objects before the checkout is started on the host
 * activity's support fragment manager. A result observer is then registered and kept in
 * checkoutDisposable, and handleCheckoutResult answers only the result whose order id matches,
 * then releases the observer and clears the field. Parsing and enum-lookup failures become
 * INVALID_PARAMS, while a class missing at runtime becomes UNKNOWN_ERROR.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.fragment.app.FragmentActivity
import com.vk.core.extensions.emptyToNull
import com.vk.core.extensions.toActivitySafe
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.vkpay.checkout.VkCheckoutErrorReason
import com.vk.superapp.vkpay.checkout.VkCheckoutFailed
import com.vk.superapp.vkpay.checkout.VkCheckoutResult
import com.vk.superapp.vkpay.checkout.VkCheckoutResultDisposable
import com.vk.superapp.vkpay.checkout.VkCheckoutSuccess
import com.vk.superapp.vkpay.checkout.VkPayCheckout
import com.vk.superapp.vkpay.checkout.api.dto.model.VkExtraPaymentOptions
import com.vk.superapp.vkpay.checkout.api.dto.model.VkMerchantInfo
import com.vk.superapp.vkpay.checkout.api.dto.model.VkOrderDescription
import com.vk.superapp.vkpay.checkout.api.dto.model.VkTransactionInfo
import com.vk.superapp.vkpay.checkout.config.VkPayCheckoutConfig
import com.vk.superapp.vkpay.checkout.config.VkPayCheckoutConfigBuilder
import com.vk.superapp.vkpay.checkout.config.VkPayCheckoutParams
import org.json.JSONException
import org.json.JSONObject

/**
 * Delegate that handles VK Pay checkout (VKWebAppVkPayCheckout).
 */
class JsVkPayCheckoutDelegate(
    private val bridge: JsVkBrowserCoreBridge
) {

    private var checkoutDisposable: VkCheckoutResultDisposable? = null

    fun delegateVKWebAppVkPayCheckout(data: String?) {
        val type = JsApiMethodType.VKPAY_CHECKOUT
        // onJsApiCalled decides whether the call may go ahead, and when it returns false this
        // method sends nothing.
        if (!bridge.onJsApiCalled(type, data)) return
        openVkPayCheckoutForm(data, type)
    }

    fun openVkPayCheckoutForm(data: String?, method: JsApiMethodType) {
        try {
            val json = JSONObject(data)
            // Only the presence of the keys is checked here, not their value types or contents.
            val hasRequiredParams = json.has("merchant_id") &&
                    json.has("merchant_signature") &&
                    json.has("order_id") &&
                    json.has("amount") &&
                    json.has("currency")

            if (!hasRequiredParams) {
                bridge.sendEventFailed(method, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }

            val params = VkPayCheckoutParams(json)
            // Checkout needs a FragmentActivity's support fragment manager, so any other kind of
            // context fails with UNKNOWN_ERROR.
            val activity = bridge.context?.toActivitySafe() as? FragmentActivity ?: run {
                bridge.sendEventFailed(method, VkAppsErrors.Client.UNKNOWN_ERROR)
                return
            }

            // Currency.valueOf throws IllegalArgumentException for any code that is not an exact,
            // case-sensitive constant name, and the catch below turns that into INVALID_PARAMS;
            // the environment lookup, by contrast, upper-cases its input first.
            val transactionInfo = VkTransactionInfo(
                amount = params.amount,
                orderId = params.orderId,
                currency = VkTransactionInfo.Currency.valueOf(params.currency)
            )
            val merchantInfo = VkMerchantInfo(
                merchantId = params.merchantId,
                merchantSignature = params.merchantSignature,
                merchantUserId = params.merchantUserId
            )

            // resolveEnvironment has already sent the failure event, so a null result only has to
            // stop the flow here.
            val environment = resolveEnvironment(params.environmentName, method) ?: return
            // A missing presenter or app id is sent as parent app id 0.
            val checkoutConfig = VkPayCheckoutConfigBuilder(merchantInfo)
                .setParentAppId(bridge.presenter?.appId?.toInt() ?: 0)
                .setExtraOptions(
                    buildExtraPaymentOptions(
                        params.needHold,
                        params.title,
                        params.subtitle,
                        params.description,
                        params.extra
                    )
                )
                .setEnvironment(environment)
                .hideGooglePay(params.hideGooglePay)
                .forceNativePay(params.forceNativePay)
                .build()

            VkPayCheckout.startCheckout(
                fragmentManager = activity.supportFragmentManager,
                transactionInfo = transactionInfo,
                checkoutParams = checkoutConfig
            )
            // The observer captures this call's order id, so handleCheckoutResult can ignore
            // results that belong to other orders.
            checkoutDisposable = VkPayCheckout.observeCheckoutResult { result ->
                handleCheckoutResult(result, params.orderId, method)
            }
        } catch (e: JSONException) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.INVALID_PARAMS)
        } catch (e: IllegalArgumentException) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.INVALID_PARAMS)
        } catch (@Suppress("TooGenericExceptionCaught") e: NoClassDefFoundError) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.UNKNOWN_ERROR)
        }
    }

    private fun resolveEnvironment(
        environmentName: String,
        method: JsApiMethodType
    ): VkPayCheckoutConfig.Environment? {
        return try {
            // The name is upper-cased before the lookup, so the request's letter case does not
            // matter.
            VkPayCheckoutConfig.Environment.valueOf(environmentName.uppercase())
        } catch (_: IllegalArgumentException) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.INVALID_PARAMS)
            null
        }
    }

    private fun buildExtraPaymentOptions(
        needHold: Boolean,
        title: String,
        subtitle: String,
        description: String,
        extra: String
    ): VkExtraPaymentOptions = VkExtraPaymentOptions(
        needHold = needHold,
        description = if (title.isEmpty()) {
            VkOrderDescription.NoDescription
        } else {
            VkOrderDescription.Description(title, subtitle.emptyToNull())
        },
        extra = extra.emptyToNull(),
        paymentContext = description.emptyToNull()
    )

    private fun handleCheckoutResult(
        result: VkCheckoutResult,
        orderId: String,
        type: JsApiMethodType
    ) {
        // Results for other orders are skipped and leave the observer registered.
        if (result.orderId == orderId) {
            when (result) {
                is VkCheckoutSuccess -> {
                    bridge.sendEventSuccess(type, BaseWebBridge.createSuccessData())
                }

                is VkCheckoutFailed -> {
                    // Any reason other than user cancellation or transaction failure maps to
                    // INVALID_PARAMS, and the reason's description is passed as the third argument
                    // of the failure event.
                    val errorCode = when (result.error.reason) {
                        VkCheckoutErrorReason.UserCancelled -> VkAppsErrors.Client.USER_DENIED
                        VkCheckoutErrorReason.TransactionFailed -> VkAppsErrors.Client.UNKNOWN_ERROR
                        else -> VkAppsErrors.Client.INVALID_PARAMS
                    }
                    bridge.sendEventFailed(type, errorCode, result.error.reason.description)
                }
            }
            // Both the global result observer and this delegate's disposable are released only
            // after the matching order finishes, so a later checkout begins with no observer left
            // over from this one.
            VkPayCheckout.releaseResultObserver()
            checkoutDisposable?.dispose()
            checkoutDisposable = null
        }
    }
}
