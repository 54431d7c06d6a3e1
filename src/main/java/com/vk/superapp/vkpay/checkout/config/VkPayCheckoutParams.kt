package com.vk.superapp.vkpay.checkout.config

import org.json.JSONObject

/**
 * The parameters of a mini app's checkout call. The merchant, its signature, the order, the
 * amount and the currency are required (a missing one throws); the rest have defaults.
 */
class VkPayCheckoutParams(json: JSONObject) {
    val merchantId: Int = json.getInt("merchant_id")
    val merchantSignature: String = json.getString("merchant_signature")
    val orderId: String = json.getString("order_id")
    val amount: Int = json.getInt("amount")
    val currency: String = json.getString("currency")
    val merchantUserId: Int? = if (json.has("merchant_user_id")) json.getInt("merchant_user_id") else null
    val environmentName: String = json.optString("environment", "production")
    val needHold: Boolean = json.optBoolean("need_hold")
    val title: String = json.optString("title")
    val subtitle: String = json.optString("subtitle")
    val description: String = json.optString("description")
    val extra: String = json.optString("extra")
    val hideGooglePay: Boolean = json.optBoolean("hide_google_pay")
    val forceNativePay: Boolean = json.optBoolean("force_native_pay")
}
