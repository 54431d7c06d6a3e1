package com.vk.superapp.vkpay.checkout.config

import com.vk.superapp.vkpay.checkout.api.dto.model.VkExtraPaymentOptions
import com.vk.superapp.vkpay.checkout.api.dto.model.VkMerchantInfo

/** How a payment form is set up: the merchant, the app that opens it and the payment's options. */
class VkPayCheckoutConfig(
    val merchantInfo: VkMerchantInfo,
    val parentAppId: Int,
    val extraOptions: VkExtraPaymentOptions,
    val environment: Environment,
    val isGooglePayHidden: Boolean,
    val isNativePayForced: Boolean
) {
    /** The payment service's servers: the real one or the test one. */
    enum class Environment { PRODUCTION, SANDBOX }
}
