package com.vk.superapp.vkpay.checkout.api.dto.model

/**
 * Options of a payment beyond its amount: [needHold] holds the money instead of taking it, and
 * [extra] and [paymentContext] go to the merchant with the payment.
 */
data class VkExtraPaymentOptions(
    val needHold: Boolean = false,
    val description: VkOrderDescription = VkOrderDescription.NoDescription,
    val extra: String? = null,
    val paymentContext: String? = null
)
