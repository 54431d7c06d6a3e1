package com.vk.superapp.vkpay.checkout.api.dto.model

/** The merchant a payment goes to, its signature of the order, and its id of the payer if any. */
data class VkMerchantInfo(
    val merchantId: Int,
    val merchantSignature: String,
    val merchantUserId: Int? = null
)
