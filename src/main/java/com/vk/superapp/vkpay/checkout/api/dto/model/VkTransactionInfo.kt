package com.vk.superapp.vkpay.checkout.api.dto.model

/** The payment asked for: [amount] in [currency] for the merchant's order [orderId]. */
data class VkTransactionInfo(
    val amount: Int,
    val orderId: String,
    val currency: Currency
) {
    /** The currencies a payment may be in, by their ISO codes. */
    enum class Currency { RUB }
}
